/*
 * A serializable bag of values passed between activities. It records where a page was opened from,
 * the event and object involved, and the payment and function scene settings.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import java.io.Serializable
import unnamed.EventBean

/**
 * Activity 传值辅助bean
 */
class EventHelper : Serializable {
    /** 进来的页面来源 */
    var fromPage: String? = ""
    var fromPageTag:PageTag?=null
    var eventName: String = ""
    var objectId: String = ""
    /** 支付弹窗场景 */
    var payScene: PayScene = PayScene.PAY_VIEW
    /** 支付方式 */
    var payMode:PayType? =null
    var functionScene:FunctionScene?=null
    var bean: EventBean? = null
    /** 默认为true */
    var isDetain4DetailVip: Boolean = true
    var activityType: String = ""
    var beanType: String? = ""
    /**
     * Stays at -1 until an action type is set.
     */
    var actionType: Int = -1
}
