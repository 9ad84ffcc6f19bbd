/*
 * Configures an activity window's status and navigation bars according to the API level and two
 * transparency switches. applyStatusBar picks a flag combination, delegates system UI visibility
 * to SystemUiHelper, and on Lollipop and later sets both bar colors. The older and translucent
 * paths instead mark the status bar translucent and add a transparent view sized to the status
 * bar. Any exception raised while configuring is printed and swallowed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class StatusBarHelper2 {
    /**
     * Passes false for both transparency switches, so on Lollipop and later this takes the branch
     * where neither transparency is supported.
     */
    public static void setStatusBarColor(AppCompatActivity activity, int colorWhite, int colorWhite1, boolean b) {
        applyStatusBar(activity, false, false, colorWhite, colorWhite1, b);
    }
    private static final String FAKE_STATUS_BAR_TAG = "TAG_FAKE_STATUS_BAR_VIEW";
    private static final String MARGIN_ADDED_TAG = "TAG_MARGIN_ADDED";
    /**
     * Adds a full-width view at the top of the decor, as tall as DisplayUtils2 reports the status
     * bar, and paints it transparent.
     */
    private static void addFakeStatusBarView(Activity activity) {
        final Window window = activity.getWindow();
        final View decor = window.getDecorView();
        View fakeStatusBarView = decor.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fakeStatusBarView == null) {
            final View statusBarView = new View(activity);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils2.getStatusBarHeight(activity));
            lp.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(lp);
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.setTag(MARGIN_ADDED_TAG);
            ((ViewGroup) decor).addView(statusBarView);
            fakeStatusBarView = statusBarView;
        }
        fakeStatusBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    private static void setTranslucentStatus(Activity activity) {
        final Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        addFakeStatusBarView(activity);
    }
    public static void applyStatusBar(AppCompatActivity activity, boolean isSupportTransparent, boolean isSupportTransparentStatusBar, int satusColor, int navigationbarColor, boolean translucent) {
        try {
            final Window window = activity.getWindow();
            // Before Lollipop the window has no status bar color call, so only the translucent
            // flag is set, with the extra view added when translucent is true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (translucent) {
                    setTranslucentStatus(activity);
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } else {
                if (isSupportTransparent && isSupportTransparentStatusBar) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // 支持透明导航栏和状态栏
                    SystemUiHelper.applySystemUiFlags(activity, true, true, satusColor == 0, translucent);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!isSupportTransparent && !isSupportTransparentStatusBar) {
                    if (Build.VERSION.SDK_INT< Build.VERSION_CODES.M && translucent) {
                        setTranslucentStatus(activity);
                    } else {
                        // requestFeature must run before the content view is set; otherwise it
                        // throws, and the outer catch prints the exception.
                        window.requestFeature(Window.FEATURE_NO_TITLE);
                        // 不支持透明导航栏和状态栏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        SystemUiHelper.applySystemUiFlags(activity, false, false, satusColor == 0, translucent);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                } else {
                    // With only isSupportTransparent set, the method returns before touching flags
                    // or colors. The remaining case, with only the status-bar switch set, passes
                    // true as the second SystemUiHelper argument.
                    if (isSupportTransparent) return;
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    SystemUiHelper.applySystemUiFlags(activity, false, true, satusColor == 0, translucent);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                // Reached by every Lollipop-and-later path except the early return, including the
                // pre-Marshmallow translucent fallback; the colors show only when the window draws
                // system bar backgrounds and is not translucent.
                window.setStatusBarColor(satusColor);
                window.setNavigationBarColor(navigationbarColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
