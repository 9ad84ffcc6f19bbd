package com.dalritro.pipi.wallpaper.make.chargeo

import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

/**
 * 用自己的视频制作充电动画
 */
class MakeChargeoActivity : MakeVideoActivity()
