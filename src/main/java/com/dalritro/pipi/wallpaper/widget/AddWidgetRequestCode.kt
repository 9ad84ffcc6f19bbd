/*
 * The four request codes run from 2001 to 2004. Each one must stay unique so that a result can be
 * matched back to its source.
 */
package com.dalritro.pipi.wallpaper.widget

import unnamed.StringDecoder

/** 固定小组件到桌面的请求来源：code 为回调 requestCode，des 为打点描述 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(2001, StringDecoder.decode("")),
    QUICK_ENTRY(2002, StringDecoder.decode("")),
    WEEK(2003, StringDecoder.decode("")),
    ICON(2004, StringDecoder.decode(""))
}
