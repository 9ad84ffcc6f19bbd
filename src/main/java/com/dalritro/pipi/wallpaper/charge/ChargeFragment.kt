/*
 * Shows the charging animation inside its host activity rather than as a system overlay. initView
 * adds ChargeManager's float view to the activity's decor view, starts the video and sets
 * isChargeShowing. Playback pauses in onPause and resumes in onResume. Any MessageEvent finishes
 * the activity. onDetach pauses playback, clears the flag and unregisters from EventBus.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MessageEvent
import unnamed.StringDecoder

class ChargeFragment : BaseFragment() {

    companion object {
        /**
         * Shared across instances: true from initView until onDetach.
         */
        var isChargeShowing = false
    }

    override fun getLayoutId(): Int = R.layout.fragment_charge
    override fun registerEventBus() {
        // Paired with the unregister in onDetach.
        EventBus.getDefault().register(this)
    }

    /**
     * Any MessageEvent closes the activity, whatever it carries, and MAIN mode runs finish on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        Tag.printLog(StringDecoder.decode(""))
        requireActivity().finish()
    }

    override fun initView() {
        // Added to the decor view, so the animation covers the whole window above the fragment's
        // own layout.
        val rootView = requireActivity().window.decorView as ViewGroup
        rootView.addView(
            ChargeManager.createFloatView(requireContext())
        )
        ChargeManager.playWallpaperVideo(requireContext())
        isChargeShowing = true
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pause()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }

    /**
     * Cleanup happens here rather than in onDestroyView, which adds nothing to its super call.
     */
    override fun onDetach() {
        super.onDetach()
        Tag.printLog(StringDecoder.decode(""))
        ChargeManager.pause()
        isChargeShowing = false
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
