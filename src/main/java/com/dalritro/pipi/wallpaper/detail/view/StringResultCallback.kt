/*
 * A ResultCallback5 for String results whose onResult does nothing.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback5

class StringResultCallback : ResultCallback5<String> {
    override fun onResult(t: String) {
        // 结果无需处理
    }
}
