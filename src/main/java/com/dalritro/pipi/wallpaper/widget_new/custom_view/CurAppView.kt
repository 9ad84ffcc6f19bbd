/*
 * Shows the current quick-start app's name and icon, and when tapped inside an Activity it opens a
 * dialog for choosing another app. bindApp fills the views from a QuickStartAppBean, taking a
 * bitmap first, then a resource id, then an icon loaded through WidgetHelper. A pick in the dialog
 * writes the name and icon straight into the views. When the pick has an icon, it also builds a
 * new QuickStartAppBean and hands it to AppSelectListener; curApp is left unchanged. Set
 * localAppList before the tap so the dialog receives it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.WidgetHelper

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    /**
     * This is read only by refreshAppName, which runs only from init, so assigning it later does
     * not update the name view.
     */
    var curApp: QuickStartAppBean? = null

    // APP切换监听
    var listener: AppSelectListener? = null

    // 本地所有APP
    var localAppList: ArrayList<QuickStartAppBean>? = null

    /**
     * Maps resource ids to child views and is filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        // Inflating must come first because refreshAppName and the click handler look up tvName
        // and ivIcon inside this layout.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        refreshAppName()
        bindClickListener()
        onAttachHook()
    }

    private fun bindClickListener() {
        setOnClickListener {
            // Taps do nothing when the view's context is not an Activity, because the picker
            // dialog is built on an Activity.
            val activity = if (context is Activity) context as Activity else null
            activity ?: return@setOnClickListener
            showAppPicker(activity)
        }

    }

    private fun onAttachHook() {}

    /**
     * 通过QuickStartAppBean对象 绑定APP数据
     */
    fun bindApp(app: QuickStartAppBean) {
        (findCachedView(R.id.tvName) as TextView).text = app.appName
        // Icon sources are tried in order: a set bitmap, then a non-zero resource id, then
        // WidgetHelper. For example, with bitmap null and resId 0, loadAppIcon is asked, and a
        // null result leaves the previous icon in place.
        if (app.bitmap != null) {
            (findCachedView(R.id.ivIcon) as ImageView).setImageBitmap(app.bitmap)
        } else if (app.resId != 0) {
            (findCachedView(R.id.ivIcon) as ImageView).setImageResource(app.resId)
        } else {
            // 加载本地APP
            WidgetHelper.loadAppIcon(context, app)?.let {
                (findCachedView(R.id.ivIcon) as ImageView).setImageBitmap(it)
            }
        }
    }

    /**
     * 展示APP 选择列表
     */
    private fun showAppPicker(activity: Activity) {
        val dialog = DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setFullScreen(false)
            .setShowTitle(false)
            .setDialog(
                AppSelect4QuickStartDialog(activity).apply {
                    // The list is passed only when it is non-null; otherwise curAppList keeps
                    // whatever the dialog starts with.
                    localAppList?.let { curAppList = it }
                    listener = (
                        object : AppSelect4QuickStartDialog.OnAppSelectListener {
                            override fun onAppPicked(
                                which: Int,
                                customBean: CustomizeQuickBean
                            ) {
                                (this@CurAppView.findCachedView(R.id.tvName) as TextView).text =
                                    customBean.appName ?: ""
                                // If the picked entry has no icon, only the name text changes and
                                // the listener is not called.
                                customBean.appIcon?.let {
                                    (this@CurAppView.findCachedView(R.id.ivIcon) as ImageView).setImageDrawable(it)
                                    // A null package or name becomes an empty string. The drawable
                                    // is converted to a bitmap so the bean carries its icon in the
                                    // field that bindApp checks first.
                                    val app = QuickStartAppBean(
                                        customBean.appPackName ?: "",
                                        customBean.appName ?: "",
                                        ConvertUtils.drawable2Bitmap(it)
                                    )
                                    this@CurAppView.listener?.onAppSelected(app)
                                }
                            }
                        }
                    )

                }
            )

        dialog.show()
    }

    private fun refreshAppName() {
        val curAppName = curApp?.appName ?: StringDecoder.decode("")
        (findCachedView(R.id.tvName) as TextView).text = curAppName
    }

    interface AppSelectListener {
        /**
         * 选择APP时触发
         */
        fun onAppSelected(selectApp: QuickStartAppBean)
    }

    fun clearViewCache() = viewCache.clear()

    /**
     * A child that is found is stored; a missing id is not stored and is searched again on each
     * call until clearViewCache empties the map.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache[resId] == null) {
            findViewById<View>(resId)?.let { viewCache[resId] = it }
        }
        return viewCache[resId]
    }

}
