/*
 * Declares a single display type, preview, and no other cases.
 */
package com.dalritro.pipi.wallpaper.magic.core.util

enum class ShowType { preview }
