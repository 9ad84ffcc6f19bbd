package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Sounds of the wooden fish tap; [soundName] is what the sound list shows and the config stores. */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("Crisp", R.raw.wooden_fish_crisp)
}
