/*
 * Exercises the operation notification that LauncherHelper posts. The test reads it back from
 * Robolectric's notification manager and unwraps the PendingIntents of its first action and its
 * content. The action's intent is handed directly to a new OperateNotificationBroadcast and must
 * start VideoWallpaperService. The content intent must finish the open screen and start
 * MyLauncherActivity.
 */
package com.vellalia.dddtbz.notify;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.LauncherHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The operation notification's buttons go to OperateNotificationBroadcast: the sound button mutes the video
 * wallpaper, the notification's tap restarts the app at the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OperateNotificationTest {
    @Before public void host() throws Exception {
        AppHost.prepare();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static Notification operateNotification(Application app) {
        // The main looper is idled before reading, in case posting is queued; get(0) takes the
        // first posted notification and throws if none was posted.
        LauncherHelper.INSTANCE.showNotifier();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    @Test public void soundButtonMutesAndTapRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = NotifyHost.screen();
        Notification n = operateNotification(app);
        // getSavedIntent reads the intent inside the PendingIntent without sending it, so the
        // receiver can be called directly.
        Intent sound = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(OperateNotificationBroadcast.class.getName(), sound.getComponent().getClassName());

        // Draining the queue means the next getNextStartedService returns only what the sound
        // button starts.
        while (shadowOf(app).getNextStartedService() != null) { } // the services the app started before
        // The receiver is called directly rather than through sendBroadcast, so it runs in the
        // test's own call.
        new OperateNotificationBroadcast().onReceive(app, sound);
        shadowOf(getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoWallpaperService.class.getName(), service.getComponent().getClassName());

        new OperateNotificationBroadcast().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        // The restart closes the screen that was opened earlier, before the launcher start is
        // read.
        assertTrue(screen.isFinishing());
        assertEquals(MyLauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
