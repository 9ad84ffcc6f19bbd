/*
 * Shows the shortcut slots and turns each click into a dialog, the image picker or a listener
 * call. convert resets a row to default icons, then overlays the bean's theme icon, underlined
 * theme name and original app icon and name, showing the clear button only when appPackName is
 * set. Tapping the original icon of an empty slot opens the app chooser, while theme icon and
 * theme name taps require a chosen app. Results from the chooser, the picker and the name dialog
 * all return through listener.onItemClick, and clearing goes to listener.clearBean. setActivity
 * must be called before any click, because every dialog and the picker use activity!!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.R
import unnamed.CustomizeQuickListener
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ImageStorage
import unnamed.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder

/**
 * 自定义快捷方式 - 快捷方式列表适配器
 *
 * 负责将快捷方式数据绑定到 item 视图上，处理点击事件：
 * - 原始应用图标：选择新应用（打开应用选择弹窗）
 * - 主题图标：选择自定义图标
 * - 主题名称：编辑自定义名称
 * - 清除按钮：清除已选的应用
 */
class CustomizeQuickIconAdapter(val listener: CustomizeQuickListener) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    CustomizeQuickAppChooseDlalog.ItemClickListener,
    EditAppNameDialog.OnAppNameConfirmListener {

    private var activity: Activity? = null

    /**
     * 设置Activity引用（用于弹窗）
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindIcons(holder, item)
        bindClickListeners(holder, item)
    }

    /**
     * 绑定图标视图
     */
    private fun bindIcons(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // 初始化为默认图标
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        // Reset first because rows are recycled and the fields below are applied only when
        // present, so an empty slot would otherwise show another row's icon.
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        // 设置主题图标
        item.themeAppIcon?.let {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(it)
        }

        // 设置主题名称
        if (!TextUtils.isEmpty(item.themeAppName)) {
            // SpanUtils builds an underlined span from the name and writes it into the TextView
            // when create() runs.
            SpanUtils.with(holder.itemView.findViewById(R.id.themeAppName))
                .append(item.themeAppName)
                .setUnderline()
                .create()
        }

        // 设置原始应用图标和名称
        item.appIcon?.let {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(it)
        }
        if (!TextUtils.isEmpty(item.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = item.appName
        }

        // 如果已选择应用，显示清除按钮
        if (!TextUtils.isEmpty(item.appPackName)) {
            // A non-empty package name marks the slot as filled, and the same test gates every
            // click handler below.
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    /**
     * 绑定点击监听器
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // 原始应用图标：未选择时点击打开应用选择
        if (TextUtils.isEmpty(item.appPackName)) {
            // Only empty slots open the chooser, so a filled slot has to be cleared first.
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The dialog gets this row's position and the package names already used by any
                // slot, and reports back through onItemClick; outside touches and back presses do
                // not close it.
                DialogBuilder.Builder(activity!!)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(activity!!, holder.layoutPosition, getAppPackNames(), this@CustomizeQuickIconAdapter))
                    .show()
            }
        }

        // 主题图标：点击选择自定义图标
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            // Checked at click time against the bound item, so a slot without an app only shows a
            // toast.
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                pickThemeIcon(holder.layoutPosition)
            }
        }

        // 主题名称：点击编辑自定义名称
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                // The name dialog starts with the current themeAppName and answers through
                // onAppNameConfirmed with the same position.
                DialogBuilder.Builder(activity!!)
                    .dismissOnTouchOutside(false)
                    .asCustom(EditAppNameDialog(activity!!, holder.layoutPosition, item.themeAppName, this@CustomizeQuickIconAdapter))
                    .show()
            }
        }

        // 清除按钮：点击清除已选应用
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            // The adapter changes nothing itself here; clearing the bean and refreshing are left
            // to the listener.
            listener.clearBean(holder.layoutPosition)
        }
    }

    /**
     * 获取所有已选应用的包名
     */
    private fun getAppPackNames(): ArrayList<String> {
        val result = ArrayList<String>()
        // Keeps list order and any duplicates; for example, slots with a, empty, b give [a, b].
        for (item in data) {
            if (!TextUtils.isEmpty(item.appPackName)) {
                result.add(item.appPackName!!)
            }
        }
        return result
    }

    /**
     * 选择自定义图标
     */
    private fun pickThemeIcon(position: Int) {
        // The picker opens only once the permission is granted; a denial does nothing.
        PermissionHelper.requestPermission(activity!!, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PictureHelper.openPicker(activity!!, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // Uses the position captured at click time and decodes only the first
                        // picked image, with ConvertUtils.dp2px(16f) as the second argument.
                        val item = getItem(position)
                        item.themeAppIcon = ImageStorage.loadBitmap(
                            result!![0].getAvailablePath(),
                            ConvertUtils.dp2px(16f)
                        )
                        // The bean is changed in place; this adapter calls no notify method, so
                        // the new icon reaches the screen only through the listener.
                        listener.onItemClick(position, item)
                    }

                    override fun onCancel() {}
                })
            }

            override fun onDenied() {}
        })
    }

    /**
     * 自定义应用名称确认回调
     */
    override fun onAppNameConfirmed(position: Int, name: String) {
        // Same pattern as the icon picker: change the bean in place, then hand it to the listener.
        val item = getItem(position)
        item.themeAppName = name
        listener.onItemClick(position, item)
    }

    /**
     * 应用选择确认回调
     */
    override fun onItemClick(position: Int, item: CustomizeQuickBean) {
        // Forwards the chooser's bean unchanged, so filling the slot at this position is up to the
        // listener.
        listener.onItemClick(position, item)
    }
}
