/*
 * Holds a day label, recommendation text and renew flag, defaulting to empty and false.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    var dayStr:String=""
    var recommendDoc:String=""
    var renew:Boolean=false
}
