/*
 * Creates an ad loader only when the request's source name matches one decoded value, leaving the
 * actual construction to AdLoaderDispatcher2 and logging each outcome. A null request counts as an
 * empty source name, and a null position config counts as ad type -1. Elapsed time since entry is
 * checked against a fixed threshold before each return.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderFactory2 {

    @Override
    public AdLoader createAdLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
        int i;
        long currentTimeMillis = System.currentTimeMillis();
        String str2 = "";
        String sourceName = adRequestParams != null ? adRequestParams.getSourceName() : str2;
        if (positionConfigItem != null) {
            i = positionConfigItem.getAdType();
        } else {
            i = -1;
        }
        // This tag wraps the caller-supplied string and is used for every log line in this call.
        String decode = StringDecoder.decode(str2) + str + StringDecoder.decode(str2);
        AdLogger.logInfo(decode, StringDecoder.decode(str2) + sourceName + StringDecoder.decode(str2) + i);
        // Any other source name is rejected. The error is logged and null is returned without
        // calling the dispatcher.
        if (!sourceName.equalsIgnoreCase(StringDecoder.decode(str2))) {
            AdLogger.logError(decode, StringDecoder.decode(str2) + sourceName + StringDecoder.decode(str2));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050038620L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return null;
        }
        // The original arguments go to the dispatcher unchanged. A null result is logged as a
        // warning with the ad type and returned as null.
        AdLoader createAdLoader = AdLoaderDispatcher2.createAdLoader(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
        if (createAdLoader != null) {
            AdLogger.logInfo(decode, StringDecoder.decode(str2) + createAdLoader.getClass().getSimpleName());
        } else {
            AdLogger.logWarning(decode, StringDecoder.decode(str2) + i + StringDecoder.decode(str2));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050038620L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return createAdLoader;
    }
}
