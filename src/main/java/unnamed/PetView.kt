/*
 * Receives each page of the shop list that PetPresenter.requestPetList fetches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** 宠物商店列表页（PetAct / PetFragment） */
interface PetView : BaseCallback {
    fun onPetListLoaded(petList: ArrayList<PetBean>)
}
