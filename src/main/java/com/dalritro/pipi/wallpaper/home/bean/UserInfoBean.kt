/*
 * Carries gender and age as display text, plus age text choices that start as an empty list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    /**
     * 性别文本字段
     */
    var sexDesc: String? = null

    /**
     * 年龄文本字段
     */
    var ageDesc: String? = null

    var ageDescList = arrayListOf<String>()
}
