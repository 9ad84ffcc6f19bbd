/*
 * Turns a source name into an AdVersionInfo holding a target code and name, in one of two ways.
 * lookupInfo reads the static versionMap of AdVersion constants directly and never caches.
 * resolveInfo instead asks AdPlatformManager and memoizes results in the static cache map.
 * preloadAll feeds every versionMap key through resolveInfo, so later resolveInfo calls for those
 * names are served from cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps source names to ad versions. Every method prints its elapsed time when that exceeds a fixed threshold.
 */
public class AdVersionMapper {

    public static final String FALLBACK_KEY = StringDecoder.decode("");
    public static final String DEFAULT_KEY = StringDecoder.decode("");
    /**
     * Filled once by the static block below, then read by lookupInfo and iterated by preloadAll;
     * it is public and mutable, so entries put elsewhere are seen by both.
     */
    public static final Map<String, AdVersion> versionMap = new HashMap<>();
    /**
     * Memo for resolveInfo keyed by source name; resolveInfo stores only non-null results, so a
     * name AdPlatformManager cannot resolve is asked for again on every call.
     */
    public static final Map<String, AdVersionInfo> cache = new HashMap<>();

    static {
        // Sixteen AdVersion constants are registered under decoded keys; should two keys decode
        // equal, the later put replaces the earlier entry.
        versionMap.put(StringDecoder.decode(""), AdVersion.CSJ);
        versionMap.put(StringDecoder.decode(""), AdVersion.GDT);
        versionMap.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        versionMap.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        versionMap.put(StringDecoder.decode(""), AdVersion.BAIDU);
        versionMap.put(StringDecoder.decode(""), AdVersion.Sigmob);
        versionMap.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        versionMap.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        versionMap.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        versionMap.put(StringDecoder.decode(""), AdVersion.TopOn);
        versionMap.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        versionMap.put(StringDecoder.decode(""), AdVersion.OPPO);
        versionMap.put(StringDecoder.decode(""), AdVersion.VIVO);
        versionMap.put(StringDecoder.decode(""), AdVersion.TANX);
        versionMap.put(StringDecoder.decode(""), AdVersion.ZJ);
        versionMap.put(StringDecoder.decode(""), AdVersion.METEOR);
    }

    /**
     * Never returns null: an unknown name yields a fresh AdVersionInfo with targetCode 0 and
     * targetName null, while a known name copies both values from its AdVersion; each call
     * allocates a new object.
     */
    @NonNull
    public static AdVersionInfo lookupInfo(String name) {
        final long currTime = System.currentTimeMillis();
        AdVersionInfo adVersionInfo = new AdVersionInfo();
        AdVersion version = versionMap.get(name);
        if (version == null) {
            final long finallyTime = System.currentTimeMillis();
            if (finallyTime - currTime > 1731050036878L) {
                System.out.println((finallyTime - currTime) + "");
            }
            return adVersionInfo;
        }
        adVersionInfo.targetCode = version.getTargetCode();
        adVersionInfo.targetName = version.getTargetName();
        final long finallyTime = System.currentTimeMillis();
        if (finallyTime - currTime > 1731050036878L) {
            System.out.println((finallyTime - currTime) + "");
        }
        return adVersionInfo;
    }

    /**
     * Unlike lookupInfo, takes code and name from AdPlatformManager rather than versionMap, may
     * return null, and hands back the same cached instance on repeat calls, so a caller that
     * changes its public fields changes what later callers see.
     */
    public static AdVersionInfo resolveInfo(String name) {
        final long currTime = System.currentTimeMillis();
        // resolveInfo itself never stores null, so a hit on its own entries returns a non-null
        // value.
        if (cache.containsKey(name)) {
            AdVersionInfo adVersionInfo = cache.get(name);
            final long finallyTime = System.currentTimeMillis();
            if (finallyTime - currTime > 1731050036878L) {
                System.out.println((finallyTime - currTime) + "");
            }
            return adVersionInfo;
        }

        // On a miss with no platform info, null is returned and nothing is cached.
        AdSourceInfo platformInfo = AdPlatformManager.getInfo(name);
        if (platformInfo == null) {
            final long finallyTime = System.currentTimeMillis();
            if (finallyTime - currTime > 1731050036878L) {
                System.out.println((finallyTime - currTime) + "");
            }
            return null;
        }

        AdVersionInfo adVersionInfo = new AdVersionInfo();
        adVersionInfo.targetCode = platformInfo.targetCode;
        adVersionInfo.targetName = platformInfo.targetName;
        // Cached before returning, so a second call with the same name skips AdPlatformManager
        // entirely.
        cache.put(name, adVersionInfo);
        final long finallyTime = System.currentTimeMillis();
        if (finallyTime - currTime > 1731050036878L) {
            System.out.println((finallyTime - currTime) + "");
        }
        return adVersionInfo;
    }

    /**
     * Results are discarded; the only effect is filling cache, and names AdPlatformManager returns
     * null for stay uncached.
     */
    public static void preloadAll() {
        final long currTime = System.currentTimeMillis();
        Set<String> keys = versionMap.keySet();
        for (String key : keys) {
            resolveInfo(key);
        }
        final long finallyTime = System.currentTimeMillis();
        if (finallyTime - currTime > 1731050036878L) {
            System.out.println((finallyTime - currTime) + "");
        }
    }

    /**
     * Mutable holder with public fields; the getters only read those fields, so direct access and
     * the getters always agree.
     */
    public static final class AdVersionInfo {
        public int targetCode;
        public String targetName;

        public int getTargetCode() {
            final long currTime = System.currentTimeMillis();
            final int targetCode = this.targetCode;
            final long finallyTime = System.currentTimeMillis();
            if (finallyTime - currTime > 1731050036878L) {
                System.out.println((finallyTime - currTime) + "");
            }
            return targetCode;
        }

        public String getTargetName() {
            final long currTime = System.currentTimeMillis();
            final String targetName = this.targetName;
            final long finallyTime = System.currentTimeMillis();
            if (finallyTime - currTime > 1731050036878L) {
                System.out.println((finallyTime - currTime) + "");
            }
            return targetName;
        }
    }
}
