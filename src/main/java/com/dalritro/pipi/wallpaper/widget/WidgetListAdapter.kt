/*
 * Binds each WidgetBean to a list row that shows its name and preview image, and wires the row's
 * add button. A tap first sends tracking events, chosen by whether theme or widgetInfo is set.
 * Then, if the adapter holds a position other than -1, it updates that widget and reports 300
 * through callback. Otherwise addWidget either requests a pinned widget or shows a setup tutorial,
 * depending on the Android version and the device ROM. The callback is shared by both paths: the
 * update path calls it directly and the pin path passes it to WidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdapterModuleProvider
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.LoadMoreModule
import unnamed.StringDecoder
import unnamed.WidgetManager

/**
 * A position of -1 means there is no existing widget to update, so taps go to addWidget. The theme
 * and widgetInfo fields only affect which tracking events are sent.
 */
class WidgetListAdapter(
    var position : Int = -1,
    var callback : Callback2<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo : WidgetInfoBean? = null)
    : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list),
    AdapterModuleProvider {

    /**
     * The name falls back to a decoded string when it is null. The preview is loaded only when
     * previewUrl is non-null, so a recycled row may keep its old image.
     */
    override fun convert(helper: BaseViewHolder, bean: WidgetBean) {
        helper.itemView.findViewById<TextView>(R.id.tvWidgetName).text = bean.name ?: StringDecoder.decode("")
        bean.previewUrl?.let {
            ImageLoader3.with(context).load(it).into(helper.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        // The listener reads position, theme and widgetInfo when it is tapped, not when the row is
        // bound, so later changes to these fields apply to rows already shown.
        helper.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // 埋点
            EventTracker2.track(
                 StringDecoder.decode(""),
                 EventTracker2.buildEventData(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                     widgetCodeList = theme?.id?.toString() ?: ""
                 ))
            // This event is sent only when neither theme nor widgetInfo is set. Its size code is
            // columns then rows: for example, colNum 4 and rowNum 2 give "4*2".
            if (theme == null && widgetInfo == null) {
                EventTracker2.track(
                     StringDecoder.decode(""),
                     EventTracker2.buildEventData(
                         StringDecoder.decode(""),
                         StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                         widgetCodeList = "${bean.colNum}*${bean.rowNum}",
                         widgetClassCode = bean.code ?: ""
                     ))
            }
            // In update mode the widget at position is replaced and callback gets 300. Neither
            // pinning nor the tutorial runs in this mode.
            if (this.position != -1) {
                WidgetManager.updateWidget(context, position, bean)
                callback?.call(300)
            } else {
                // The owner codes are the subWidgets' widgetCode values joined together, with a
                // null code written as "". A null subWidgets list gives "".
                if (widgetInfo != null) {
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEventData(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            widgetCodeList = bean.code ?: "",
                            owerWidgetCodes = widgetInfo?.subWidgets?.joinToString(
                                StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "",
                            widgetClassCode = widgetInfo?.widgetCode ?: ""
                        ))
                }
                addWidget(bean)
            }
        }
    }
    
    /**
     * Pinning is only attempted on Android O (API 26) and above. Older versions always get the
     * tutorial.
     */
    private fun addWidget(bean : WidgetBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Huawei, Oppo, or a ROM whose name equals the decoded string gets the pin
            // request. Every other ROM gets the tutorial instead.
            if (RomUtils.isHuawei()
                || RomUtils.isOppo()
                || StringDecoder.decode("") == RomUtils.getRomInfo().name
                ) {
               pinWidget(bean)
            } else {
                showTutorialDialog()
            }
        } else {
            showTutorialDialog()
        }
    }

    private fun pinWidget(bean: WidgetBean) {
        WidgetManager.requestPinWidget(
            context,
            bean,
            callback
        )
    }

    private fun showTutorialDialog() {
        val sheet = ThemeSetupTutorialDialog(context)
        DialogBuilder.Builder(context)
            .asCustom(sheet).show()
    }

    /**
     * This override only delegates to the base implementation.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): com.chad.library.adapter.base.module.BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
}
