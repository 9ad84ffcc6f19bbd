/*
 * Callback contract through which a view receives the pet list to show and the selected pet type.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import java.util.ArrayList

interface IslandPetView : BaseCallback {
    fun showPets(list: ArrayList<IslandPetBean>)
    fun setPetType(desktopPetSelected: Int)

}
