/*
 * Serializable author record with a name and head image URL, both empty by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
