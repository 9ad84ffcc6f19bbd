/*
 * Holds one pet entry for the picker: the pet enum, optional widget info and an ad-unlock flag.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.EventBean

@Keep
class IslandPetBean : Serializable, EventBean {

    /**
     * The id is the pet's icon resource id, so two beans with the same pet share one id.
     */
    override fun getExecId(): String = pet.petIconId.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int  = 0

    var pet: IslandPetEnum = IslandPetEnum.Null

    var widgetInfoBean: WidgetInfoBean? = null

    var petAdUnlock: Boolean = false

    companion object {
        /**
         * Gives a bean with no pet, no widget info and no unlock.
         */
        fun createDefault() = IslandPetBean().apply {
            pet = IslandPetEnum.Null
        }
    }

}
