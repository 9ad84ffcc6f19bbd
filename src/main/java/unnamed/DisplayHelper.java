/*
 * Chooses a rendering quality from the screen density and writes it into the SettingsObject from
 * FrameConfig. applyQualityByDensity reads densityDpi through getScreenDensity, which queries the
 * default display's metrics, then sets quality 1 for low and medium density and 2 for every other
 * value.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

public class DisplayHelper {

    /**
     * 获取当前手机屏幕的 densityDpi
     */
    public static int getScreenDensity(Context context) {
        // The service name comes from StringDecoder, and the cast assumes the returned service is
        // a WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.densityDpi;
    }

    /**
     * 根据屏幕 densityDpi 设置画质
     *
     * @param context 上下文对象
     */
    public static void applyQualityByDensity(Context context) {
        int dpi = getScreenDensity(context);
        SettingsObject settingsObject = FrameConfig.getSettings();
        // Only exact density constants match: 160 dpi gives 1 and 320 dpi gives 2, while a value
        // such as 140 dpi matches no branch and falls to the final else, giving 2.
        if (dpi == DisplayMetrics.DENSITY_LOW) {
            // 低分辨率
            settingsObject.setQuality(1);
        } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
            // 中低分辨率
            settingsObject.setQuality(1);
        } else if (dpi == DisplayMetrics.DENSITY_HIGH) {
            // 中分辨率
            settingsObject.setQuality(2);
        } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
            // 中高分辨率
            settingsObject.setQuality(2);
        }else {
            // 高分辨率
            settingsObject.setQuality(2);
        }
    }

}
