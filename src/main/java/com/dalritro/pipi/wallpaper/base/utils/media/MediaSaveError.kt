/*
 * Single error value, SAVE_FAILED, for a failed media save.
 */
package com.dalritro.pipi.wallpaper.base.utils.media

enum class MediaSaveError { SAVE_FAILED }
