/*
 * Each constant pairs a pet id, widget code, icon and lottie names. Null uses empty strings
 * throughout.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.R

/**
 * 灵动岛宠物：后台小组件编码对应本地 lottie 资源（assets）。
 * 宠物的 lottie 资源不在源码树中，只有“不显示宠物”一项。
 */
enum class IslandPetEnum(
    val petId: String,
    val widgetCode: String,
    val petIconId: Int,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null("", "", R.drawable.ic_island_pet_none, "", "")
}
