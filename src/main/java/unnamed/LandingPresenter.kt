/*
 * Presenter that, given a landing bean, builds a cache key from the app cache directory and the
 * bean's id, passes it with the source image and id to loadLandingImage, then calls
 * refreshPreview.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingPresenter(callback: LoadCallback2) : BasePresenter(callback) {

    private var landingBean: LandingBean? = null
    private var cacheKey: String = WallPaperModuleHelper.getAppCacheDirSlash()

    fun setLandingBean(bean: LandingBean) {
        landingBean = bean
        cacheKey = WallPaperModuleHelper.getAppCacheDirSlash() + if (bean.make) "${bean.id}${StringDecoder.decode("")}"
        else "${bean.id}${StringDecoder.decode("")}"
        // Throws if sourceImage is null.
        loadLandingImage(
            cacheKey,
            bean.sourceImage!!,
            bean.id
        )
        refreshPreview()
    }

    override fun getLandingId(): Int {
        // Gives -1 until a bean is set.
        return landingBean?.id ?: -1
    }
}
