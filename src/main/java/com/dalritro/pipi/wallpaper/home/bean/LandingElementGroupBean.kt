/*
 * A Serializable group of LandingElementBean entries with code, name and image URL; elements
 * starts empty and is never null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable {
    var elements = arrayListOf<LandingElementBean>()
    /**
     * A separately stored count, not computed from elements.size.
     */
    var elementTotal: Int = 0
    var groupCode: String? = null
    var groupName: String? = null
    var imgUrl: String? = null
}
