/*
 * Empty class kept under @Keep; it declares no fields or members.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendBean
