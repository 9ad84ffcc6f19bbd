package com.vellalia.dddtbz.run;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import com.vellalia.dddtbz.AppHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, outside the test suite: Robolectric creates the Application named in
 * AndroidManifest.xml, the launcher activity (MAIN/LAUNCHER) is started and made visible, the main looper runs
 * for a while, the visible texts of the window are printed and a PNG of it is written; then each activity that
 * the screen started is opened the same way, screen after screen (at most run.screens).
 *   mvn -q test-compile exec:java     (configured in pom.xml; -Drun.seconds=2 -Drun.screens=5 -Drun.dir=target/run)
 * main() ends with System.exit, so under exec:java Maven stops right there (exit code 0 = started fine).
 * It is a JUnit class run by JUnitCore because Robolectric's sandbox is set up by its JUnit runner; its name does
 * not match Surefire's patterns, so "mvn test" does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in: " + backend.StubServer.start());
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread and the app's own threads are not daemons: without exit() the JVM would wait
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("No MAIN/LAUNCHER activity in the manifest of " + app.getPackageName()
                    + " yet: the launcher (com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity) is not built"
                    + " (it is on not-built.txt until its gaps are filled).");
            return;
        }
        long seconds = Long.getLong("run.seconds", 2);
        int screens = Integer.getInteger("run.screens", 5);
        File dir = new File(System.getProperty("run.dir", "target/run"));
        dir.getAbsoluteFile().mkdirs();
        Intent next = launch;
        for (int i = 1; i <= screens && next != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("Screen " + i + ": " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Visible texts after " + seconds + " s:");
            printTexts(root, "  ");
            File png = new File(dir, "screen-" + i + "-" + cls.getSimpleName() + ".png");
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            }
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("A dialog shows:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
                if (dialog instanceof android.app.AlertDialog) {
                    android.widget.Button ok = ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                    System.out.println("Pressing \"" + ok.getText() + "\"");
                    ok.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
                }
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("It asks for an outside activity: " + next);
                next = null;
            }
        }
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + idName(v) + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
