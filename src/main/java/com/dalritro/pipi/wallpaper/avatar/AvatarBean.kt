/*
 * Avatar item: getExecId reports the id as text, and getExecVipFeatures reports vipFeatures, for
 * BaseBean's users.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

@Keep
class AvatarBean : BaseBean() {
    var id = 0

    var previewImage: String? = null

    var vipFeatures = 0

    override fun getExecId(): String = "$id"
    override fun getExecVipFeatures(): Int = vipFeatures
}
