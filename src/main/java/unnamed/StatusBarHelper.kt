/*
 * Colors or clears the translucent status bar of an Activity. setStatusBarColor turns on the
 * translucent flag and replaces the tagged colored view at the top of the decor view, sized to the
 * system status bar height. It then pushes the first content child down by that same height.
 * setTransparentStatusBar removes the tagged view and takes the offset back. A tag on the content
 * child records whether the offset is applied, so repeated calls do not stack the margin or
 * subtract it twice.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import dev.utils.R

@TargetApi(19)
object StatusBarHelper {

    /**
     * 自定义标签Tag
     */
    private val STATUSBAR_TAG = StringCipher.decode("")          // 状态栏标签
    /**
     * STATUSBAR_TAG marks the inserted colored view so it can be found and removed.
     * TRANSLUCENT_TAG on the content child means the top margin has already been added.
     */
    private val TRANSLUCENT_TAG = StringCipher.decode("")  // 透明状态栏标签

    /**
     * 添加状态栏占位视图
     *
     * @param activity    activity
     * @param color       颜色
     * @param statusBarHeight 高度
     * @return View
     */
    private fun addStatusBarView(activity: Activity, color: Int, statusBarHeight: Int): View {
        // 获取ViewGroup
        val decorView = activity.window.decorView as ViewGroup
        // 创建状态栏占位View
        val statusBarView = View(activity)
        // 创建相应LayoutParams
        val lp =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
        // 设置到顶部
        lp.gravity = Gravity.TOP
        // 设置LayoutParams
        statusBarView.layoutParams = lp
        // 设置背景色
        statusBarView.setBackgroundColor(color)
        // 设置tag
        statusBarView.tag = STATUSBAR_TAG
        // 将statusBar添加到decorView
        decorView.addView(statusBarView)
        // 返回View
        return statusBarView
    }

    /**
     * 移除状态栏占位View
     *
     * @param activity 目标Activity
     */
    private fun removeStatusBarView(activity: Activity) {
        // 获取decorView
        val decorView = activity.window.decorView as ViewGroup
        // 尝试获取statusBarView
        val statusBarView: View? = decorView.findViewWithTag(STATUSBAR_TAG)
        // 存在就移除
        statusBarView?.let { decorView.removeView(it) }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return int
     */
    private fun getStatusBarHeight(context: Context): Int {
        // 通过资源id获取
        val resourceId = context.resources.getIdentifier(
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode("")
        )
        // 根据资源ID获取响应的尺寸值
        return if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
    }

    /**
     * 对View设置MarginTop
     *
     * @param view    view
     * @param topMargin topMargin
     */
    private fun applyTopOffset(
        view: View?,
        topMargin: Int
    ) {
        // A null child, as with a content frame that has no children, is skipped.
        if (view == null) return
        // The tag check makes a repeat call add nothing. For example, with a 24px offset, a 10px
        // margin becomes 34 once and does not grow to 58.
        if (TRANSLUCENT_TAG != view.tag) {
            // Precondition: the child must carry FrameLayout.LayoutParams, or this cast throws.
            var layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin += topMargin
            // Assigning the params back makes the view request a new layout with the changed
            // margin.
            view.layoutParams = layoutParams
            // This replaces any tag the child already had.
            view.tag = TRANSLUCENT_TAG
        }
    }

    /**
     * 给View移除MarginTop
     *
     * @param view    view
     * @param topMargin topMargin
     */
    private fun removeTopOffset(
        view: View?,
        topMargin: Int
    ) {
        if (view == null) return
        // The margin is only subtracted when the tag shows it was added, so it never drops below
        // its value before the add. Setting the tag to null lets a later apply call add the offset
        // again.
        if (TRANSLUCENT_TAG == view.tag) {
            val lp = view.layoutParams as FrameLayout.LayoutParams
            lp.topMargin -= topMargin
            view.layoutParams = lp
            view.tag = null
        }
    }

    /**
     * 设置StatusBar颜色，会占位一个StatusBar的高度占位(版本需要大于4.4)
     *
     * @param activity activity
     * @param color    色值
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        // 获取window
        val window = activity.window
        // 设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 获取ContentView
        val mContentView = window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // Only the first child of the content frame gets the offset. Removing the old placeholder
        // before adding the new one keeps one tagged view across repeated calls. If the height
        // resource is not found, the height is 0, so the placeholder has no height and the margin
        // stays the same.
        val mChildView = mContentView.getChildAt(0)
        // 获得系统状态栏高度
        val statusBarHeight = getStatusBarHeight(activity)
        // 移除旧的占位View
        removeStatusBarView(activity)
        // add
        addStatusBarView(activity, color, statusBarHeight)
        // 这步必操作，否者画面的一部分会隐藏在通知栏的后面
        applyTopOffset(mChildView, statusBarHeight)
        // Turning fitsSystemWindows off stops the system from adding its own inset padding on top
        // of the manual margin.
        if (mChildView != null) {
            mChildView.fitsSystemWindows = false
        }
        // 页面中存在对应View时，按ActionBar高度调整
        if (null != activity.findViewById<View>(
                activity.resources.getIdentifier(
                    StringCipher.decode(""), StringCipher.decode(""),
                    activity.packageName
                )
            )
        ) {
            // This branch runs only when the Activity contains a view whose id is found by a name
            // looked up at runtime.
            val typedValue = TypedValue()
            // 获取ActionBar高度
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                // If the theme has no actionBarSize, resolveAttribute returns false and no padding
                // is set. Otherwise the dimension is turned into pixels for this display, so 56dp
                // at density 2.0 gives 112px.
                val actionBarSize = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, activity.resources
                        .displayMetrics
                )
                // The action bar height, not the status bar height, is what gets passed to
                // StatusBarUtils.setStatusBarPadding.
                StatusBarUtils.setStatusBarPadding(activity, actionBarSize)
            }
        }
    }

    /**
     * 设置透明StatusBar(会自动根据Layout适应StatusBar) 版本需要大于4.4
     *
     * @param activity activity
     */
    fun setTransparentStatusBar(activity: Activity) {
        // 获取window
        val window = activity.window
        // 设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 获取ContentView
        val mContentView = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // The height is read again here so that the amount subtracted equals the amount
        // setStatusBarColor added.
        val mChildView = mContentView.getChildAt(0)
        //系统状态栏
        removeStatusBarView(activity)
        // 状态栏占位High
        val statusBarHeight = getStatusBarHeight(activity)
        // 重置
        removeTopOffset(mChildView, statusBarHeight)
        // fitsSystemWindows is left off here too, so the child still gets no system inset padding
        // after its margin is removed.
        if (mChildView != null) {
            mChildView.fitsSystemWindows = false
        }
    }
}
