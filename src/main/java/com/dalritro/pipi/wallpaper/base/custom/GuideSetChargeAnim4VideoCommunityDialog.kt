/*
 * Shows a full-screen guide popup with an animated finger over a charge button. Tapping the charge
 * image calls callback.onConfirm and then dismisses, and tapping anywhere else just dismisses. A
 * timer posted on the finger view closes the popup after three seconds if it is still showing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(
        context: Context,
        var callback: Callback2? = null
) : BaseFullScreenPopupView(context) {
    val viewCache = mutableMapOf<Int, View>()
    var mContext: Context = context

    override fun initViews() {
        super.initViews()
        (findCachedViewById(R.id.imgChargeGuideFinger) as ImageView?)?.visibility = View.VISIBLE

        // The finger is made visible first, and then the charge_detail_guide animation is started
        // on it.
        val ani = AnimationUtils.loadAnimation(
                mContext,
                R.anim.charge_detail_guide
        )
        (findCachedViewById(R.id.imgChargeGuideFinger) as ImageView).startAnimation(ani)
        popupImplView.setOnClickListener {
            this.dismiss()
        }

        // This lookup goes straight to the popup view and bypasses viewCache; onConfirm is called
        // before dismiss.
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onConfirm()
            this.dismiss()
        }

        (findCachedViewById(R.id.imgChargeGuideFinger) as ImageView?)?.postDelayed({
            // The check skips a second dismiss when the user has already closed the popup within
            // the 3000 ms delay.
            if (this.isShow) {
                this.dismiss()
            }
        }, 3000)

    }

    public override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    /**
     * Clears the cached views on destroy; later lookups repopulate the cache through findViewById.
     */
    override fun onDestroy() {
        viewCache.clear()
    }

    /**
     * 优化findViewById
     */
    override fun findCachedViewById(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = findViewById(resId)
            if (cachedView != null) {
                viewCache[resId] = cachedView
            }
        }
        return cachedView
    }

    interface Callback2 {
        fun onProgress(progress: Int)

        fun onConfirm()
    }
}
