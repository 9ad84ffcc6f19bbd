/*
 * Choice between NATURAL_MODE and NO_NATURAL_MODE, carrying nothing beyond the constant.
 */
package com.dalritro.pipi.wallpaper.base

enum class AppStyle { NATURAL_MODE, NO_NATURAL_MODE }
