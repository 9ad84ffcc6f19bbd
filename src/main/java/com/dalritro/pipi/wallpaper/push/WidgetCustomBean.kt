/*
 * A JpushCustomBean subclass that adds no members of its own.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

@Keep
class WidgetCustomBean : JpushCustomBean()
