/*
 * Tracks the avatar source of a desktop audio widget through itemType: 0 for a picture file, 1 for
 * a default avatar that keeps both path and resource name, 2 for a named resource, -1 for
 * disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ExecItem

@Keep
class DesktopAudioAvatarBean (var filePath:String = "", var resName:String = "", override var itemType: Int) : ExecItem{
    /** 图片头像 */
    fun picture(filePath:String){
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    /** 默认头像 */
    fun defaultAvatar(filePath:String, resName: String){
        itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    /** 其他资源 */
    fun otherResource(resName : String){
        itemType = 2
        filePath = ""
        this.resName = resName
    }

    /** 禁用状态 */
    fun disable(){
        // Only itemType changes, so filePath and resName keep their earlier values.
        itemType = -1
    }
}
