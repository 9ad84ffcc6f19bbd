/*
 * Records which avatar source a widget uses through itemType: 0 for a picture file, 1 for a named
 * resource, -1 for disabled. Each setter clears the fields that its mode does not use, and resId
 * is never changed.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ExecItem

@Keep
open class CustomAvatarBean (
    var filePath:String = "",
    var resName:String = "",
    var resId:Int = 0,
    override var itemType: Int,
) : ExecItem{
    /** 图片头像 */
    fun picture(filePath:String){
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    /** 其他资源 */
    fun otherResource(resName : String){
        itemType = 1
        filePath = ""
        this.resName = resName
    }

    /** 禁用状态 */
    fun disable(){
        itemType = -1
        filePath = ""
        resName = ""
    }
}
