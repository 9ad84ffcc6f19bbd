/*
 * Creates an ad loader for one request, but only when the request's platform matches the platform
 * string this factory handles, compared without regard to case. On a mismatch it logs a warning
 * and returns null. On a match it passes every argument unchanged to
 * AdLoaderSelector.createLoader. It then logs either the chosen loader's simple class name or the
 * ad type that produced no loader, and returns that result, which may be null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂，负责根据平台和广告类型创建广告加载器。
 */
public class AdLoaderFactory3 implements AdLoaderFactory2 {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 创建广告加载器的方法。
     * <p>
     * 该方法先校验平台类型，再根据广告类型创建对应的广告加载器。平台类型不匹配或广告类型不支持时返回null。
     *
     * @param context        应用程序上下文。
     * @param requestParams  广告请求参数。
     * @param positionConfig 广告配置项。
     * @param callback       广告监听器。
     * @param adContainer    广告容器。
     * @param logTag         日志标签。
     * @return 对应的广告加载器。
     */
    @Override
    public AdLoader createAdLoader(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, AdContainer adContainer, String logTag) {
        long currentTimeMillis = System.currentTimeMillis();
        // 获取请求的平台类型
        String platformType = requestParams != null ? requestParams.getPlatform() : "";
        // 获取广告类型
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        // Every message for this request is logged under a tag built around the caller's logTag,
        // so entries can be matched to the caller's own log lines.
        String tag = StringDecoder.decode("") + logTag + StringDecoder.decode("");
        // 输出日志信息
        AdLogger.info(tag, StringDecoder.decode("") + platformType + StringDecoder.decode("") + adType);

        // A null requestParams has already been turned into an empty platform string, so a missing
        // request does not throw here. A null positionConfig becomes ad type -1, which is used
        // only in the log text.
        if (!platformType.equalsIgnoreCase(StringDecoder.decode(""))) {
            // 平台类型不匹配时返回null
            AdLogger.warn(tag, StringDecoder.decode("") + platformType + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1731050038173L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        // 创建广告加载器
        AdLoader adLoader = AdLoaderSelector.createLoader(context, requestParams, positionConfig, callback, adContainer, logTag);
        // The selector gets the original arguments, which may be null, not the defaults used for
        // logging. A null loader is logged as an error with the ad type and is still returned to
        // the caller as null.
        if (adLoader != null) {
            // 加载器创建成功，输出加载器的类名
            AdLogger.info(tag, StringDecoder.decode("") + adLoader.getClass().getSimpleName());
        } else {
            // 加载器创建失败，输出广告类型不支持的信息
            AdLogger.error(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038173L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }
}
