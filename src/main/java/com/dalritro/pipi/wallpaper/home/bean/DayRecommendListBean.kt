/*
 * Wrapper holding the list of daily-recommend rows, which is null until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
