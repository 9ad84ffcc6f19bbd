/*
 * Video configuration record whose fields default to empty strings; @Keep preserves it under code
 * shrinking.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频配置实体
 */
@Keep
class VideoConfigBean {
    var id: String = ""
    var thumbUrl: String? = ""
    var title: String? = "" // 视频标题
    var setNumStr: String? = ""
    var sourceType: String = ""
    var configId: String = ""
}
