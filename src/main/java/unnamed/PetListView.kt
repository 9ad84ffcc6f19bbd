/*
 * Contract for the user's own pet page; PetPresenter.loadPets delivers the list through showPets.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** 我的宠物页（MyPetAct） */
interface PetListView : BaseCallback {
    fun showPets(list: ArrayList<PetBean>)
}
