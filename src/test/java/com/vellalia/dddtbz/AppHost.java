package com.vellalia.dddtbz;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.test.platform.app.InstrumentationRegistry;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Method;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's host gives it before the Application starts (classes run with @LazyApplication(ON)):
 * the backend stand-in, and the binders of the app's own services that it binds at start
 * (Robolectric alone hands a bound connection no component and no binder).
 */
public final class AppHost {
    private static final String[] BOUND_SERVICES = {
            "com.dalritro.pipi.wallpaper.pet.PetService",
            "com.dalritro.pipi.wallpaper.charge.ChargeAnimServices",
            "com.dalritro.pipi.wallpaper.lock.TextLockService",
            "com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices",
            "com.dalritro.pipi.wallpaper.decorate.DecorateService",
    };

    /** Runs the main looper while the backend stand-in answers in real time (over HTTP), until done or ~10 s. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        org.junit.Assert.assertTrue(what, waitFor(done));
    }

    /** A popup of the class once it shows over the page, or null. */
    public static <T> T awaitPopup(Activity activity, Class<T> cls) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> find(decor, cls) != null);
        return find(decor, cls);
    }

    /** The first view of the class in the tree (a popup shown over the page, a dialog's view). */
    public static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    public static void prepare() throws Exception {
        backend.StubServer.start();
        // utilcode keeps the Application and its SharedPreferences in statics, which outlive a test in Robolectric
        Field cache = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Field app = com.blankj.utilcode.util.Utils.class.getDeclaredField("sApp");
        app.setAccessible(true);
        app.set(null, null);
        Field consent = unnamed.RemoteConfigLoader.class.getDeclaredField("sdkManager"); // the same for its preferences
        consent.setAccessible(true);
        consent.set(null, null);
        unnamed.AppConfig2.loginInfo = null; // a signed-in user set by an earlier test
        Field prefs = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache"); // and its preferences
        prefs.setAccessible(true);
        prefs.set(null, null);
        for (String name : BOUND_SERVICES) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            ComponentName component = new ComponentName("com.vellalia.dddtbz", name);
            Intent intent = new Intent().setComponent(component);
            IBinder binder = ((Service) cls.getDeclaredConstructor().newInstance()).onBind(intent);
            Object shadow = shadowOf(InstrumentationRegistry.getInstrumentation());
            Method set = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                    Intent.class, ComponentName.class, IBinder.class);
            set.setAccessible(true); // ShadowApplication's public form of it would create the Application first
            set.invoke(shadow, intent, component, binder);
        }
    }
}
