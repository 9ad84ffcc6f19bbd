/*
 * Three states a view can be in: loading, showing content, or error.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

enum class ViewState { LOADING, NORMAL, ERROR }
