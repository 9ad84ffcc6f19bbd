/*
 * Abstract serializable base that gives each list item bean shared type, paging, label and
 * statistics fields, all mutable and with defaults.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper

import java.io.Serializable

import unnamed.EventBean

@Keep
abstract class BaseBean : Serializable, EventBean {
    var wallpaperType: Int = 0
    /**
     * Defaults to -1 rather than 0, unlike the other Int fields here.
     */
    var pageNo: Int = -1
    /**
     * 壁纸曝光
     */
    var wallpaperExposure: String? = ""

    var wallpaperIntentionPercent: String? = ""

    var primaryLabel: String? = ""

    var secondaryLabel: String? = ""

    /**
     * 壁纸总展示数
     */
    var totalWpShowCntStd: String? = ""

    var totalSetWpInteRate: String? = ""

    var beanType = BeanType.NONE

    var coverAdType = ListDataHelper.ListAdType.NULL

    var effectCode: String? = ""
}
