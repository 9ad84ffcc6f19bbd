/*
 * Holds a snapshot of one ad slot: its weight, key, label, tier, priority, refresh interval and
 * expiry time. The first constructor copies these from an AdLoader and works out the tier and
 * interval itself. The second builds a lighter record from an AdResult, with the tier and priority
 * given by the caller. The tier predicates read the mutable type field, and describe picks its
 * decoded text by asking them in a fixed order.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdSlotInfo {
    /**
     * Tier codes stored in type; TYPE_NONE is the fallback when the loader claims no tier.
     */
    public static final int TYPE_NONE = 0;
  
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;
    public final double weight;
    /**
     * Not final, so a slot's tier can be reassigned after construction; the is* predicates always
     * read its current value.
     */
    public int type;
    public final int priority;
    /**
     * Milliseconds between loads; stays 0 when built from an AdResult, since that constructor
     * never assigns it.
     */
    public long intervalMillis;
    public long expireTime;
    public final String key;
    public final String label;

    public static final int TYPE_PRIMARY = 1;


    public long getIntervalMillis() {
        long start = System.currentTimeMillis();
        long result = this.intervalMillis;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }


    public AdSlotInfo(AdLoader adLoader) {
        this.weight = adLoader.getWeight();
        this.key = adLoader.getKey();
        this.label = adLoader.getLabel();
        // Flags are checked primary, then secondary, then tertiary, so a loader reporting several
        // tiers gets the first one in that order.
        if (adLoader.isPrimary()) {
            this.type = TYPE_PRIMARY;
        } else if (adLoader.isSecondary()) {
            this.type = TYPE_SECONDARY;
        } else if (adLoader.isTertiary()) {
            this.type = TYPE_TERTIARY;
        } else {
            this.type = TYPE_NONE;
        }
        this.priority = adLoader.getPriority();

        // The shared SDK interval is used only when the loader opts in and the global setting is
        // enabled; if the SDK config is null, the loader's own minutes are used instead.
        int interval = adLoader.usesGlobalInterval() && ConfigManagerHolder.getInstance().isGlobalIntervalEnabled() ?
                (AdConfigCache.getSdkConfig() != null ? AdConfigCache.getSdkConfig().intervalMinutes : adLoader.getIntervalMinutes()) :
                adLoader.getIntervalMinutes();


        // Minutes become milliseconds, e.g. an interval of 5 gives 300000.
        this.intervalMillis = TimeUnit.MINUTES.toMillis(interval);
        this.expireTime = adLoader.getExpireTime();
    }


    /**
     * Leaves intervalMillis and expireTime at their default 0, so callers that rely on them need
     * the AdLoader constructor.
     */
    public AdSlotInfo(AdResult adResult, int type, int priority) {
        this.weight = adResult.getWeight();
        this.key = adResult.getKey();
        this.label = adResult.getLabel();
        this.type = type;
        this.priority = priority;
    }


    public boolean isNone() {
        long start = System.currentTimeMillis();
        boolean result = this.type == TYPE_NONE;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }

    public boolean isTertiary() {
        long start = System.currentTimeMillis();
        boolean result = this.type == TYPE_TERTIARY;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }

    public long getExpireTime() {
        long start = System.currentTimeMillis();
        long result = this.expireTime;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }

    public boolean isPrimary() {
        long start = System.currentTimeMillis();
        boolean result = this.type == TYPE_PRIMARY;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }

    /**
     * Checks the tiers in the order primary, secondary, tertiary, none; the final return is
     * reached only when type holds a value outside the four constants.
     */
    public String describe(){
        long start = System.currentTimeMillis();
        if (isPrimary()){
            String result = StringDecoder.decode("");
            long use = System.currentTimeMillis() - start;
            if (use>1731050036563L){
                System.out.println(use+"");
            }
            return result;
        }if (isSecondary()){
            String result = StringDecoder.decode("");
            long use = System.currentTimeMillis() - start;
            if (use>1731050036563L){
                System.out.println(use+"");
            }
            return result;
        }if (isTertiary()){
            String result = StringDecoder.decode("");
            long use = System.currentTimeMillis() - start;
            if (use>1731050036563L){
                System.out.println(use+"");
            }
            return result;
        }if (isNone()){
            String result = StringDecoder.decode("");
            long use = System.currentTimeMillis() - start;
            if (use>1731050036563L){
                System.out.println(use+"");
            }
            return result;
        }
        String result = StringDecoder.decode("");
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }

    public boolean isSecondary() {
        long start = System.currentTimeMillis();
        boolean result = this.type == TYPE_SECONDARY;
        long use = System.currentTimeMillis() - start;
        if (use>1731050036563L){
            System.out.println(use+"");
        }
        return result;
    }
}
