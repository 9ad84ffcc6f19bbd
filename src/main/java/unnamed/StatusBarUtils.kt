/*
 * Adjusts an activity's status bar (color, transparency, light icons and top padding) and also
 * offers dp conversion and color blending. The transparent and compat-color paths first try two
 * reflection-based flag setters, which report success as a boolean. Only when both fail do these
 * paths fall back to standard window flags and system UI visibility, and only on API 23 and above.
 * When either setter succeeds, the paths go to the version-specific helpers StatusBarImplApi21 and
 * StatusBarHelper instead.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import java.lang.reflect.Field

object StatusBarUtils {

    /**
     * 反射状态栏标记
     */
    fun setStatusBarFlagByReflection(activity: Activity, enable: Boolean): Boolean {
        try {
            // The window's attributes are changed and then reassigned at the end so that the
            // window applies the change.
            val attributes = activity.window.attributes
            val decodeFlagField: Field = WindowManager.LayoutParams::class.java.getDeclaredField(StringDecoder.decode(""))
            val decodeTranslucentFlagsField: Field = WindowManager.LayoutParams::class.java.getDeclaredField(StringDecoder.decode(""))
            decodeFlagField.isAccessible = true
            decodeTranslucentFlagsField.isAccessible = true
            // The first field is read with a null receiver, so it is a static value giving the
            // flag bit. The second field is read from this window's attributes and gives the
            // current flag word.
            val decodeFlag = decodeFlagField.getInt(null)
            val currentFlag = decodeTranslucentFlagsField.getInt(attributes)
            // Enabling ORs the bit in, and disabling ANDs with its complement. For example, flags
            // 0b0110 with bit 0b0010 give 0b0110 when enabled and 0b0100 when disabled.
            if (enable) {
                decodeTranslucentFlagsField.setInt(attributes, currentFlag or decodeFlag)
            } else {
                decodeTranslucentFlagsField.setInt(attributes, currentFlag and decodeFlag.inv())
            }
            activity.window.attributes = attributes
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 通过反射设置窗口的额外状态栏标记
     */
    fun setExtraFlagStatusBar(activity: Activity, enable: Boolean): Boolean {
        try {
            // If the named class is absent, Class.forName throws, the catch returns false, and the
            // window is left untouched.
            val layout =
                Class.forName(StringDecoder.decode(""))
            val window = activity.window
            // These flags and the visibility are applied before the reflective lookups. They
            // therefore stay set even when a later lookup fails and false is returned.
            window.addFlags(Int.MIN_VALUE) //WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.clearFlags(67108864) //WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            activity.window.decorView.systemUiVisibility = 8192 //亮模式

            // 反射调用窗口的额外标记方法
            val clazz: Class<*> = activity.window.javaClass
            val layoutParamsFlags = layout.getField(StringDecoder.decode("")).getInt(layout)
            val method = clazz.getMethod(StringDecoder.decode(""), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // To enable, the same flag value is passed as both value and mask. To clear, 0 is
            // passed with that mask.
            if (enable) {
                method.invoke(
                    activity.window,
                    layoutParamsFlags, layoutParamsFlags
                )
            } else {
                method.invoke(activity.window, 0, layoutParamsFlags)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * dp转px
     */
    fun dp2px(context: Context, dp: Float): Int {
        // The dp value is scaled by the display density and then truncated by toInt. For example,
        // 10dp at density 2.75 gives 27.5, which becomes 27.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        )
            .toInt()
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor2(activity: Activity, color: Int) {
        // API 21 and above use StatusBarImplApi21, KitKat uses StatusBarHelper, and older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarImplApi21.setStatusBarColor(activity, color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setStatusBarColor(activity, color)
        }
    }

    /**
     * 设置状态栏全透明
     */
    fun setTransparentStatusBar(activity: Activity) {
        // Below API 19 this method does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            // Because of short-circuiting, the second setter runs only when the first returns
            // false. The manual fallback runs only when both fail, and then only on API 23 and
            // above. A success from either setter goes straight to setLightStatusBar.
            if (!setExtraFlagStatusBar(activity, true) && !setStatusBarFlagByReflection(
                    activity,
                    true
                )
            ) {
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    setLightStatusBar(activity)
                }
            } else {
                setLightStatusBar(activity)
            }
        }
    }

    @JvmOverloads
    public fun setLightStatusBar(activity: Activity, dark: Boolean = false) {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarImplApi21.setLightStatusBar(activity, dark)
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparentStatusBar(activity)
        }
    }

    @JvmOverloads
    public fun resetStatusBarLightMode(activity: Activity) {
        setLightStatusBar(activity)
    }

    /**
     * 综合设置状态栏颜色
     */
    fun setStatusBarColorCompat(activity: Activity, color: Int) {
        // Uses the same try-then-fallback order as setTransparentStatusBar. In the fallback branch
        // the color is applied directly to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!setExtraFlagStatusBar(activity, true) && !setStatusBarFlagByReflection(
                    activity,
                    true
                )
            ) {
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    activity.window.statusBarColor = color
                    // The first child of the content frame is the activity's layout root. When it
                    // is present, it is set to fit system windows and insets are requested again
                    // so that the new setting takes effect.
                    val rootView =
                        (activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(
                            0
                        )
                    if (rootView != null) {
                        rootView.fitsSystemWindows = true
                        ViewCompat.requestApplyInsets(rootView)
                    }
                }
            } else {
                // On success, API 21 and above set the window color directly, and KitKat delegates
                // to setStatusBarColor2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.statusBarColor = color
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor2(activity, color)
                }
            }
        }
    }

    /**
     * Replaces all of the content frame's padding: the top gets the given height and the other
     * three sides get 0.
     */
    fun setStatusBarPadding(activity: Activity, height: Int) {
        val decorView =
            activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        decorView.setPadding(0, height, 0, 0)
    }

    /**
     * Scales each RGB channel by 1 - alpha/255, rounding half up. For example, red 200 with alpha
     * 51 gives a ratio of 0.8, so 160 + 0.5 truncates to 160. Alpha 255 yields black and alpha 0
     * keeps the channels unchanged.
     */
    fun blendColorWithAlpha(color: Int, alpha: Int): Int {
        val ratio = 1 - alpha / 255f
        val blendR = (Color.red(color) * ratio + 0.5).toInt()
        val blendG = (Color.green(color) * ratio + 0.5).toInt()
        val blendB = (Color.blue(color) * ratio + 0.5).toInt()
        // Color.WHITE and -0x1000000 keeps only the alpha byte 0xFF, so the result is always
        // opaque.
        return Color.WHITE and -0x1000000 or (blendR shl 16) or (blendG shl 8) or (blendB shl 0)
    }
}
