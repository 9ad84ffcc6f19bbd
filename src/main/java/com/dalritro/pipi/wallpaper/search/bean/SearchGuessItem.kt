/*
 * A guess entry: its display name, empty by default, and its type.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type = 0
}
