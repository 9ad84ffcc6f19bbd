/*
 * Gives every widget instance the same code in getWidgetBean. On each broadcast, it maps a click
 * code from the intent to a page id and starts that page. The base class handles every broadcast
 * first, before this mapping runs.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.PageIntents
import unnamed.StringDecoder

/** 快捷入口小组件：点击专题、设置记录、搜索、收藏、推荐图打开对应页面 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1), CLICK_RECORDING(2), CLICK_SEARCH(3), CLICK_COLLECTION(4), CLICK_CHANGE(5), CLICK_IMG_LAYOUT(6)
    }

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        val widgetBean = WidgetBean(appWidgetId)
        widgetBean.code = StringDecoder.decode("")
        return widgetBean
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null context stops here, after the base class has already seen the broadcast.
        context ?: return
        // A missing extra gives -1, and CLICK_CHANGE gives 5. Neither has a page, so both cases
        // return without starting anything.
        val pageId = when (intent?.getIntExtra(StringDecoder.decode(""), -1)) {
            EventType.CLICK_SUBJECT.code -> PageTag.SUBJECT.id
            EventType.CLICK_RECORDING.code -> PageTag.SET_RECORD.id
            EventType.CLICK_SEARCH.code -> PageTag.SEARCH.id
            EventType.CLICK_COLLECTION.code -> PageTag.COLLECT.id
            EventType.CLICK_IMG_LAYOUT.code -> PageTag.DAY_RECOMMEND.id
            else -> return
        }
        context.startActivity(PageIntents.createIntent(context, pageId))
    }
}
