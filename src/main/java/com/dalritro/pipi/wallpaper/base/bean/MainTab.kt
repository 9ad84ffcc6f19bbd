package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One tab of the main page as the server lists it in [MainTabBean]. */
@Keep
class MainTab
