/*
 * Plain data holder for one entry's icon URL, user name and gift name, each defaulting to an empty
 * string.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {


     var iconUrl= ""
     var userName =""
     var giftName = ""


}
