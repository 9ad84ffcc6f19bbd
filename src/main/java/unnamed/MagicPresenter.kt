/*
 * Loads nothing: an empty element group reports onError and any other reports onSuccess, both with
 * the bean's id.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** 魔法壁纸素材：素材组就绪后回调 */
class MagicPresenter(private val callback: LoadCallback2) {

    fun loadElements(magicBean: MagicBean) {
        if (magicBean.elementGroup.isEmpty()) callback.onError(magicBean.id) else callback.onSuccess(magicBean.id)
    }
}
