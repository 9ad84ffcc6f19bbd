/*
 * Static helpers for Android screen measurement, px/dp conversion, immersive window flags, view
 * resizing and notch detection. Sizes come either from resource DisplayMetrics (getScreenWidth,
 * getScreenHeight) or from the default Display's real metrics (getRealScreenSize,
 * getRealScreenHeight). pxToDp and dpToPx convert using the resource density. hasNotch combines a
 * platform cutout query, a system property, two reflective probes and a system feature check.
 * getUsableHeight builds on it: it applies immersive flags, reads the real height, subtracts the
 * status bar height when a notch is reported, and converts the result to dp. No instance state is
 * held; the only fields are two constants.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtils2 {

    /**
     * A null view, a view with no parent, or one whose parent is not a ViewGroup is left
     * unchanged.
     */
    public static void removeViewFromParent(View view) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        if (view != null) {
            ViewParent parent = view.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        elapsed = System.currentTimeMillis() - startTime;
        // Elapsed milliseconds are printed only past this fixed threshold; the same block closes
        // each method below.
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return;
    }

    /**
     * Rounds half up by adding 0.5 before truncating: density 2.75 and 10 dp give 27.5 + 0.5 = 28
     * px.
     */
    public static int dpToPx(Context context, float dp) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        int px = ((int) (context.getResources().getDisplayMetrics().density * dp + 0.5f));
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return px;
    }

    public static int getHeightOffset(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        // The status bar height is a float, so the sum is truncated: 1920 + 63.0 gives 1983. The
        // context must be non-null.
        int heightOffset = ((int) (getScreenHeight(context) + getStatusBarHeight(context)));
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return heightOffset;
    }

    /**
     * A null or empty name returns an empty string before any pattern is looked up.
     */
    public static String normalizeName(String name) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        String result = "";
        if (TextUtils.isEmpty(name)) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return "";
        }
        // Only the first pattern found is replaced, because of the else-if. If neither occurs,
        // result keeps its initial empty value, so the input itself is not returned.
        String firstReplacement = StringDecoder.decode("");
        String secondReplacement = StringDecoder.decode("");
        if (name.contains(StringDecoder.decode(""))) {
            result = name.replace(StringDecoder.decode(""), firstReplacement);
        }
        else if (name.contains(StringDecoder.decode("")))
            result = name.replace(StringDecoder.decode(""), secondReplacement);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return result;
    }

    public static int[] getRealScreenSize(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        // Index 0 holds the width and index 1 the height, in pixels. A null context returns {0,
        // 0}.
        int[] size = new int[]{0, 0};
        if (context == null) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return size;
        }
        // The looked-up system service is cast to WindowManager, so any other service type would
        // throw ClassCastException here.
        Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // API 17 and above read real metrics, which include areas covered by system decorations;
        // older releases fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        }
        else
            display.getMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return size;
    }
    public static boolean hasFeature(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis();
        // The feature name passes through normalizeName, so when neither of its patterns matches,
        // the system is queried with an empty name. The context must be non-null.
        String feature = normalizeName(StringDecoder.decode(""));
        boolean result = context.getPackageManager().hasSystemFeature(feature);
        long ela = System.currentTimeMillis() - startTime;
        if (ela > 1731050038172L) {
            System.out.println(ela + emptySuffix);
        }

        return result;
    }

    /**
     * A null activity returns at once without touching any window.
     */
    public static void applyImmersiveFlags(Activity activity) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        if (activity == null) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return;
        }
        try {
            // API 12 to 18 set only visibility value 8 on the decor view, and API 11 and lower
            // change nothing. Any exception from the window calls is printed and swallowed, so
            // callers always continue.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            }
            else if (Build.VERSION.SDK_INT >= 19) {
                // Immersive sticky full screen with a translucent navigation bar
                activity.getWindow().getDecorView().setSystemUiVisibility(3842);
                activity.getWindow().addFlags(134217728);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return;
    }

    public static int getScreenWidth(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        // Reads the application context's resource metrics rather than the Display's real metrics
        // used by getRealScreenSize, so the two can differ.
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return width;
    }

    public static float getScreenWidthDp(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        // A density at or below zero is replaced by 1 to keep the division defined.
        float density = context.getResources().getDisplayMetrics().density;
        if(density <= 0)
            density  = 1;
        // The 0.5 is added but never truncated, so the value is not rounded: 1080 px at density
        // 2.75 gives 392.73 + 0.5 = 393.23.
        float widthDp = ((context.getResources().getDisplayMetrics().widthPixels) / density + 0.5f);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return widthDp;
    }

    public static int getScreenHeight(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        int height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return height;
    }

    /**
     * Has a side effect: applyImmersiveFlags changes the activity's window before anything is
     * measured. The activity must be non-null, because getRealScreenHeight dereferences it.
     */
    public static float getUsableHeight(Activity activity) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis();
            DisplayUtils2.applyImmersiveFlags(activity);
        int realScreenHeight = DisplayUtils2.getRealScreenHeight(activity);
        float result;

        // With a notch, the status bar height is subtracted first: a real height of 2340 px, an 80
        // px status bar and density 2.75 give 2260 / 2.75 + 0.5 = 822.3, which pxToDp truncates to
        // 822 and which is then widened to float.
        if (DisplayUtils2.hasNotch(activity)) {
            result = pxToDp(activity, realScreenHeight - DisplayUtils2.getStatusBarHeight(activity));
        } else {
            result = pxToDp(activity, realScreenHeight);
        }

            long ela = System.currentTimeMillis() - startTime;
            if (ela > 1731050038172L) {
                System.out.println(ela + emptySuffix);
            }

            return result;
    }


    /**
     * Only API 28 and above can report true. Root insets are null until the decor view is
     * attached, so an earlier call yields false. Any exception, including one from a null
     * activity, is printed and yields false.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                DisplayCutout displayCutout = null;
                WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    displayCutout = rootWindowInsets.getDisplayCutout();
                }


                if (displayCutout != null)
                    result = true;

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return result;
    }
    public static boolean hasNotch(Activity activity) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        boolean notch = true;
        // notch starts true and becomes false only when all five probes report no. The && chain
        // short-circuits, so the first positive probe skips the rest. The property probe counts
        // only the exact value 1.
        if (!DisplayUtils2.hasDisplayCutout(activity) && DisplayUtils2.getSystemPropertyInt(StringDecoder.decode(""), activity) != 1 && !DisplayUtils2.isReflectiveBooleanTrue(activity) && !DisplayUtils2.hasFeature(activity) && !DisplayUtils2.isReflectiveFeatureFlagSet(activity)) {
            notch = false;
        }

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return notch;
    }

    public static boolean isReflectiveFeatureFlagSet(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        boolean result;
        try {
            // Every failure yields false instead of propagating: a missing class or method, an
            // exception inside the call, or a non-Boolean or null return (through the
            // ClassCastException or unboxing NullPointerException caught below). The argument 32
            // equals FEATURE_FLAG.
            Class loadedClass = context.getClassLoader().loadClass(StringDecoder.decode(""));
            result = ((Boolean) loadedClass.getMethod(StringDecoder.decode(""), int.class).invoke(loadedClass, 32));
        } catch (ClassNotFoundException e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (NoSuchMethodException e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (Exception e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (Throwable th) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        }

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return result;
    }

    public static boolean isReflectiveBooleanTrue(Context context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        boolean result;
        try {
            // Same fallbacks as isReflectiveFeatureFlagSet, but the reflected method takes no
            // arguments.
            Class loadedClass = context.getClassLoader().loadClass(StringDecoder.decode(""));
            result = ((Boolean) loadedClass.getMethod(StringDecoder.decode("")).invoke(loadedClass));
        } catch (ClassNotFoundException e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (NoSuchMethodException e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (Exception e) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        } catch (Throwable th) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }
            return false;
        }

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050038172L) {
            System.out.println(elapsed + emptySuffix);
        }

        return result;
    }

    static public int getSystemPropertyInt(String key, Activity context) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis();
        int ret = 0;
        // Reflection is attempted only when isClassAvailable succeeds; otherwise ret stays 0.
        if(DisplayUtils2.isClassAvailable()) {
            try {
                ClassLoader cLoader = context.getClassLoader();
                Class<?> SystemPropertiesClass = cLoader.loadClass(StringDecoder.decode(""));
                Class[] typeArgs = new Class[]{String.class,int.class};
                Method getIntMethod = SystemPropertiesClass.getMethod(StringDecoder.decode(""), typeArgs);
                // The key must be non-null: new String(key) would throw a NullPointerException,
                // which is not among the caught types. A non-Integer return would likewise
                // propagate as ClassCastException.
                Object[] valueArgs = new Object[]{new String(key), new Integer(0)};
                ret = ((Integer) getIntMethod.invoke(SystemPropertiesClass, valueArgs)).intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        long ela = System.currentTimeMillis() - startTime;
        if (ela > 1731050038172L) {
            System.out.println(ela + emptySuffix);
        }

        return ret;
    }

    /**
     * Rounds half up for non-negative input: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86,
     * which truncates to 36. A density at or below zero counts as 1.
     */
    public static int pxToDp(Context context, float pxValue) {
        String emptySuffix = "";
        long startTime = System.currentTimeMillis(), elapsed;
        float density = context.getResources().getDisplayMetrics().density;
        if(density <= 0)
            density  = 1;
        int dp = ((int) (pxValue / density + 0.5f));
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }

            return dp;
        }


        public static boolean isClassAvailable() {
            String emptySuffix = "";
            long startTime = System.currentTimeMillis(), elapsed;

            try {
                // Class.forName also initializes the class. Exceptions map to false, but Errors
                // such as LinkageError propagate to the caller.
                Class.forName(StringDecoder.decode(""));
            } catch (Exception e) {
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050038172L) {
                    System.out.println(elapsed + emptySuffix);
                }

                return false;
            }

            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }

            return true;
        }

        /**
         * Performs the same lookup as getRealScreenSize but has no null guard, so a null context
         * throws.
         */
        public static int getRealScreenHeight(Context context) {
            String emptySuffix = "";
            long startTime = System.currentTimeMillis(), elapsed;
            Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(metrics);
            }

            else
                display.getMetrics(metrics);
            int height = (metrics.heightPixels);

            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }

            return height;
        }

        /**
         * The parent's type chooses the LayoutParams cast. FrameLayout is tested first, so its
         * subclasses take that branch. Any other parent, or no parent, leaves the view unchanged.
         * LayoutParams of a class other than the parent's own type throw ClassCastException. The
         * width and height are pixel values or the MATCH_PARENT/WRAP_CONTENT constants.
         */
        public static void setLayoutSize(View view, int width, int height) {
            String emptySuffix = "";
            long startTime = System.currentTimeMillis(), elapsed;
            FrameLayout.LayoutParams params = null;
            RelativeLayout.LayoutParams params2 = null;
            LinearLayout.LayoutParams params22 = null;
            if(view.getParent() instanceof FrameLayout) {
                params = ((FrameLayout.LayoutParams) view.getLayoutParams());
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
                view.requestLayout();
            } else if(view.getParent() instanceof RelativeLayout) {
                params2 = ((RelativeLayout.LayoutParams) view.getLayoutParams());
                params2.width = width;
                params2.height = height;
                view.setLayoutParams(params2);
                view.requestLayout();
            } else if(view.getParent() instanceof LinearLayout) {
                params22 = ((LinearLayout.LayoutParams) view.getLayoutParams());
                params22.width = width;
                params22.height = height;
                view.setLayoutParams(params22);
                view.requestLayout();
            }

            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }

            return;
        }
        public static float getStatusBarHeight(Context context) {
            String emptySuffix = "";
            long startTime = System.currentTimeMillis(), elapsed;
            // An identifier of 0 means the resource was not found, and the height then stays 0.
            // getDimensionPixelSize yields a whole pixel count, which is stored here as a float.
            int identifier = context.getApplicationContext().getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            float result = 0;
            if (identifier > 0) {
                result = context.getApplicationContext().getResources().getDimensionPixelSize(identifier);
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050038172L) {
                    System.out.println(elapsed + emptySuffix);
                }
            }
            else {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050038172L) {
                System.out.println(elapsed + emptySuffix);
            }

            }
            return result;
        }

    /**
     * Equals the argument isReflectiveFeatureFlagSet passes to its reflected method.
     */
    public static final int FEATURE_FLAG = 32;
    /**
     * Equals the visibility value applyImmersiveFlags sets on API 12 to 18.
     */
    public static final int UI_VISIBILITY_FLAG = 8;
}
