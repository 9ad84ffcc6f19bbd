package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppConfig2
import unnamed.StringDecoder

/**
 * Abstract base for widget screens. In initData, and again in onNewIntent, it reads name, category
 * and path from the intent extras. It also picks which icon an AddWidgetButton shows based on VIP
 * state. The companion holds the extra keys. Subclasses override getDefaultCategory to supply the
 * category when the type extra is absent.
 */
abstract class BaseWidgetActivity : BaseActivity() {
    companion object Companion {
        @JvmField
        val EXTRA_NAME = StringDecoder.decode("")
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_PATH = StringDecoder.decode("")
        @JvmField
        val EXTRA_FLAG = StringDecoder.decode("")
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("")
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("")
        @JvmField
        val EXTRA_LAYOUT = StringDecoder.decode("")
        @JvmField
        val EXTRA_ORDER = StringDecoder.decode("")
    }

    /**
     * These three fields are empty until parseIntent runs.
     */
    var name = ""
    var category = ""
    var path = ""

    /**
     * Returns an empty string unless a subclass overrides it, and is used only when the type extra
     * is missing.
     */
    open fun getDefaultCategory(): String {
        return ""
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        parseIntent(intent)
    }

    /**
     * Each call overwrites all three fields. A new intent that lacks an extra therefore resets
     * that field rather than keeping the earlier value.
     */
    fun parseIntent(intent: Intent) {
        category = intent.getStringExtra(EXTRA_TYPE) ?: getDefaultCategory()
        name = intent.getStringExtra(EXTRA_NAME) ?: ""
        path = intent.getStringExtra(EXTRA_PATH) ?: ""
    }

    /**
     * 更新Vip显示状态
     * */
    fun updateVipIcon(bean: WidgetInfoBean, button: AddWidgetButton) {
        // The branch order decides the icon. Any VIP status hides it first. Otherwise, a supported
        // widget manager with vipStatus 0 shows the play icon, and vipStatus 1 with ads disallowed
        // shows the VIP icon. For example, a non-VIP user looking at vipStatus 1 with ads allowed
        // gets no icon.
        if (AppConfig2.hasAnyVipStats()) {
            //会员的icon都不展示
            button.setIconVisible(View.GONE)
        } else if (NewAppWidgetManager.isSupported() && bean.vipStatus
            == 0
        ) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (bean.vipStatus == 1 && !AppConfig2.isAdAllowed) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            button.setIconVisible(View.GONE)
        }
    }

    override fun initData() {
        super.initData()
        // Reads the extras from the intent the activity was started with, so the fields are filled
        // before subclasses use them.
        parseIntent(intent)
    }
}
