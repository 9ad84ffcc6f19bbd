package com.dalritro.pipi.wallpaper.pet

/** 宠物四个方向的 lottie 动画 */
enum class PetAnimLottie {
    LEFT_ANIM,
    RIGHT_ANIM,
    UP_ANIM,
    DOWN_ANIM
}
