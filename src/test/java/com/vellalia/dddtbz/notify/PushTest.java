/*
 * Follows a custom push message from receipt to its page. A JPush ACTION_MESSAGE_RECEIVED
 * broadcast carrying a title, a message and a JSON extra is sent to the app's package, and the
 * main looper runs. Exactly one notification must then be posted, titled from the title extra,
 * with its text taken from the JSON. Its content intent is sent, and the started launcher intent
 * must be recognised as a push intent. handlePushIntent2, called on a launcher built from that
 * intent, must start DayRecommendActivity. The ShadowNoNativeEncode shadow and the instrumented
 * androidx.core.text.util package apply to the whole class.
 */
package com.vellalia.dddtbz.notify;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import cn.jpush.android.api.JPushInterface;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import com.vellalia.dddtbz.AppHost;
import com.vellalia.dddtbz.start.ShadowNoNativeEncode;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A custom message from the push service reaches WallpaperJPushReceiver, which posts a notification;
 * its tap opens the launcher with the push, and the push's page is DayRecommendActivity.
 * LauncherPresenter reaches its push routing only after the launch steps, which stop at hidden SharedPreferences
 * keys (see start/LaunchTest), so the routing call it makes is made here on the launcher the tap opened.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowNoNativeEncode.class, instrumentedPackages = "androidx.core.text.util")
public class PushTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void pushMessagePostsNotificationThatOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast to the app's own receivers; targetPage 2 in the extra is
        // the value the test expects to route to DayRecommendActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
                .putExtra(JPushInterface.EXTRA_TITLE, "New wallpapers")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "Open today's picks")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"targetPage\":2,\"copywritingContent\":\"Today's picks are in\"}"));
        // Robolectric dispatches broadcasts through the main looper, so the receiver has not run
        // until it idles.
        shadowOf(getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("New wallpapers", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text comes from copywritingContent in the JSON extra, not from EXTRA_MESSAGE, so a
        // notification showing the message would fail here.
        assertEquals("Today's picks are in", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Under Robolectric, sending the PendingIntent records the activity start on the
        // application instead of launching it.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(PushNotificationCustomManager.INSTANCE.isPushIntent(opened));

        Activity launcher = Robolectric.buildActivity(MyLauncherActivity.class, opened).setup().get();
        PushNotificationCustomManager.INSTANCE.handlePushIntent2(launcher, launcher.getIntent());
        // The routing starts its page from the launcher activity, so the start is read from the
        // launcher's shadow rather than the application's.
        assertEquals(DayRecommendActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
