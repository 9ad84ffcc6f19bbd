/*
 * Carries the search page's guide text, hint texts and hot-word list. The list stays null until it
 * is assigned.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean {
    var guideNum: String = "" // 引导文字
    var tips: String = ""// 搜索框提示用户
    var inputPlaceholder: String = ""// 搜索输入提示文案
    var configHotWords: ArrayList<SearchGuessItem>? = null// 热词（猜你想搜）
}
