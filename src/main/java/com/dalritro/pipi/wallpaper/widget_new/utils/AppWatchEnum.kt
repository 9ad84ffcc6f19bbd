package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

// Dial pictures the Apple-watch style widget offers; Default is shown when none is chosen.
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("watch_default", R.mipmap.img_widget_apple_watch_avatar_default),
    Avatar1("watch_1", R.mipmap.img_widget_apple_watch_avatar_1),
    Avatar2("watch_2", R.mipmap.img_widget_apple_watch_avatar_2),
    Avatar3("watch_3", R.mipmap.img_widget_apple_watch_avatar_3),
}
