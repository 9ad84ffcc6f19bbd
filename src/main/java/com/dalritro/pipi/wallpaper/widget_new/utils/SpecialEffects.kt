package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

// Full-screen effects a widget can trigger, by name, with their preview art.
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Cold("cold", R.mipmap.ic_widget_creativity_air_conditioner_cold),
    Hot("hot", R.mipmap.ic_widget_creativity_air_conditioner_hot),
}
