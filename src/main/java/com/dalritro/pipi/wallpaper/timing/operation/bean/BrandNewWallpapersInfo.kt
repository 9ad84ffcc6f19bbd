package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 * 全部壁纸
 */
@Keep
class BrandNewWallpapersInfo {
    /**
     * 壁纸列表
     */
    var wps = ArrayList<WallpapersInfoImp>()

    /**
     * 背景图片
     */
    var bgUrl: String? = ""

    /**
     * 背景颜色
     */
    var bgColor: String? = ""
}
