/*
 * Fetches pet lists through ApiRequestClient and hands them to the attached view: paged requests
 * go to a PetView, and loadPets goes to a PetListView. Both use request, which parses one string
 * field of the response as a PetBean list. A null response, a parse that gives null, or a request
 * failure all end in onLoadFailed.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/** 宠物列表：商店分页（PetView）与我的宠物（PetListView） */
class PetPresenter {
    private var view: BaseCallback? = null

    /**
     * Only one view is kept, so a later attach replaces the earlier one; returning this allows
     * chaining.
     */
    fun attachView(view: BaseCallback): PetPresenter {
        this.view = view
        return this
    }

    fun requestPetList(page: Int, pageSize: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        // If the attached view is not a PetView, a loaded list is dropped, while failures still
        // reach onLoadFailed.
        request(params) { (view as? PetView)?.onPetListLoaded(it) }
    }

    fun loadPets() {
        request(JSONObject()) { (view as? PetListView)?.showPets(it) }
    }

    private fun request(params: JSONObject, onLoaded: (ArrayList<PetBean>) -> Unit) {
        ApiRequestClient().requestPetList(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(PetBean::class.java)
                    )
                }
                // A parse that gives null counts as a failure, not as an empty list.
                if (list != null) onLoaded(list) else view?.onLoadFailed()
            }

            override fun onFailure(response: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }

    companion object {
        /** 宠物已添加到桌面：通知“我的宠物”刷新 */
        fun notifyPetSelected(pet: PetBean) {
            EventBus.getDefault().post(PetUpdateEvent())
        }
    }
}
