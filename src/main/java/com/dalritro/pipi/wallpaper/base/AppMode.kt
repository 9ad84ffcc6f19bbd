/*
 * Two app modes, IAA and IAP, as plain constants with no data.
 */
package com.dalritro.pipi.wallpaper.base

enum class AppMode { IAA, IAP }
