package unnamed;

import android.app.Activity;
import android.view.View;

/** System UI visibility flags of an activity's window: layout under the bars, light status bar icons. */
public final class SystemUiHelper {
    public static void applySystemUiFlags(Activity activity, boolean underNavigationBar, boolean underStatusBar, boolean lightStatusBar, boolean translucent) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (underNavigationBar) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (underStatusBar || translucent) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (lightStatusBar) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
