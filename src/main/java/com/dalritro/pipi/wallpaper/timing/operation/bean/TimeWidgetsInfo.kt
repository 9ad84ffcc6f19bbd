package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 * 时间壁纸类型
 */
@Keep
class TimeWidgetsInfo {
    /**
     * 背景图url
     */
    var bgUrl = ""

    /**
     * 背景颜色
     */
    var bgColor = ""

    /**
     * 时间
     *
     * 周
     *
     */
    var week = ""

    /**
     * 年月日
     */
    var ymd = ""

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 文案图片
     */
    var copywritingImage: String = ""

    /**
     * 标题
     */
    var title: String? = ""
}
