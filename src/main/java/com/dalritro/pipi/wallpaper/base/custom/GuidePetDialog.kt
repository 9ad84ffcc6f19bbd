/*
 * Shows a full-screen guide popup that points the user to the pet screen and records analytics
 * events when it is shown and on each tap. Tapping the background only dismisses it. Tapping the
 * pet image opens PetAct and clears showAd4GuideDismiss before dismissing, so onDismiss calls
 * callback.close only when the user leaves without opening the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker2
import unnamed.StringDecoder

class GuidePetDialog(context: Context, var callback: Callback2? = null) :
		BaseFullScreenPopupView(context) {
	val viewCache = mutableMapOf<Int, View>()
	var mContext: Context = context
	
	/**
	 * Read in onDismiss; it stays true unless the pet image was tapped.
	 */
	var showAd4GuideDismiss: Boolean = true
	
	override fun initViews() {
		super.initViews()
		
		popupImplView.setOnClickListener {
			EventTracker2.trackEvent(
					StringDecoder.decode(""),
					EventTracker2.buildEvent(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode("")
					)
			)
			this.dismiss()
		}
		(findCachedViewById(R.id.imgHomePet) as ImageView).setOnClickListener {
			EventTracker2.trackEvent(
					StringDecoder.decode(""),
					EventTracker2.buildEvent(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode("")
					)
			)
			mContext.startActivity(Intent(mContext, PetAct::class.java))
			// This must be set before dismiss so that onDismiss sees false and skips the callback.
			this.showAd4GuideDismiss = false
			this.dismiss()
		}
		
	}
	
	override fun onShow() {
		super.onShow()
		EventTracker2.trackEvent(
				StringDecoder.decode(""),
				EventTracker2.buildEvent(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						state = StringDecoder.decode("")
				)
		)
	}
	
	override fun onDismiss() {
		super.onDismiss()
		if (showAd4GuideDismiss) {
			callback?.close()
		}
	}
	
	public override fun getImplLayoutId(): Int {
		return R.layout.guide_look_pet
	}
	
	/**
	 * Drops the cached views when the popup is destroyed; findCachedViewById refills the cache on
	 * later lookups.
	 */
	override fun onDestroy() {
		viewCache.clear()
	}
	
	/**
	 * 优化findViewById
	 */
	override fun findCachedViewById(resId: Int): View? {
		// A miss falls back to findViewById, and only views that are found are kept, so an absent
		// id is searched again each time.
		var cachedView = viewCache[resId]
		if (cachedView == null) {
			cachedView = findViewById(resId)
			if (cachedView != null) {
				viewCache[resId] = cachedView
			}
		}
		return cachedView
	}
	
	/**
	 * The opener implements this to react when the guide closes without the pet screen being
	 * opened.
	 */
	interface Callback2 {
		fun close()
		
	}
}
