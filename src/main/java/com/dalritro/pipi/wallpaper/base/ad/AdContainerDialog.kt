/*
 * Shows a full-screen popup whose onCreate wraps the flAdRoot FrameLayout in an AdContainer and
 * has the preset InterstitialAd load into it, so adShower must be assigned before the popup is
 * created; views are cached by id until onDestroy.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.InterstitialAd

class AdContainerDialog(mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    val viewCache: MutableMap<Int, View> by lazy { mutableMapOf() }

    /**
     * Read only in onCreate; an ad assigned after creation is never loaded.
     */
    var adShower : InterstitialAd? = null

    fun setAdShowerNonNull(ad: InterstitialAd) {
        adShower = ad
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val container = AdContainer()
        container.setContainer(findCachedViewById(R.id.flAdRoot) as FrameLayout?)
        adShower?.load(mActivity,container)
    }
    var mActivity = mActivity

    // Looks the view up once and keeps it for later calls.
    override fun findCachedViewById(id: Int): View? {
        var v: View? = viewCache[id]

        // Only found views are cached, so an id that is not in the layout is looked up again on
        // every call.
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    override fun onDestroy() {
        // Drops the cached views, so lookups after this go back to findViewById.
        viewCache.clear()
    }

}
