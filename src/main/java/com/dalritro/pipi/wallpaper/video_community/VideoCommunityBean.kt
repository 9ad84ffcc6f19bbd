/*
 * A plain holder for one community video. The string fields start empty and the config list starts
 * null until something assigns them.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频社区视频
 */
@Keep
class VideoCommunityBean {
    var videoId: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    /** 视频里用到的壁纸/功能 */
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
    /** 开始播放的时间，用于上报观看时长 */
    var startTime: Long = 0
}
