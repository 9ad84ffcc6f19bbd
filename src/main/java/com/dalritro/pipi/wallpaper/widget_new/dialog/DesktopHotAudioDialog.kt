/*
 * Shows a bottom popup listing hot audio items and keeps each row's play, download and apply state
 * in step with app-wide events. setAudioList wraps each DesktopAudioBean in a HotAudioItem and
 * hands the list to the inner adapter. Between onShow and onDismiss the dialog is registered on
 * EventBus, so PlayEvent and DownloadEvent arrive on the main thread. Each handler finds the row
 * by voiceId, changes its flags and redraws the list. The apply button locks the adapter, so only
 * the first tap reaches the callback until resetList or clearList unlocks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DownloadEvent
import unnamed.EventTracker2
import unnamed.HotAudioItem
import unnamed.ImageLoader3
import unnamed.PlayEvent
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val callback: DesktopAudioPlayView.Callback2,
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    private val adapter = HotAudioAdapter()

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayEvent) {
        // Only the first row whose bean has the event's voiceId is updated; events for voices not
        // in the list are dropped.
        val target = adapter.data.firstOrNull { it?.bean?.voiceId == event.voiceId } ?: return
        // Only types 3 and 4 change the playing flag; any other type leaves it as it is but still
        // redraws every row.
        when (event.eventType) {
            3 -> target.playing = true
            4 -> target.playing = false
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: DownloadEvent) {
        val target = adapter.data.firstOrNull { it?.bean?.voiceId == event.voiceId } ?: return
        // A failed download only clears the loading flag and returns early, so progress keeps its
        // last value and no redraw is requested here.
        if (event.error) {
            target.loading = false
            return
        }
        // Loading stays on until progress reaches 100; for example 40 gives loading true and 100
        // gives false.
        target.loading = event.progress < 100
        target.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun setupViews() {
        super.setupViews()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                objectName = WidgetDetailAct.IntentLauncher.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                objectCode = WidgetDetailAct.IntentLauncher.pendingUnlock?.currentWidgetCode ?: ""
            )
        )
        // Subscribing here and unsubscribing in onDismiss limits event delivery to the time the
        // popup is on screen.
        EventBus.getDefault().register(this)
    }

    /**
     * Unlocks before dismissing, so the next apply tap is handled when the popup is shown again.
     */
    fun resetList() {
        adapter.unlock()
        dismiss()
    }

    fun clearList() {
        adapter.unlock()
    }

    fun setAudioList(audioList: ArrayList<DesktopAudioBean>) {
        val mutableList = mutableListOf<HotAudioItem>()
        mutableList.addAll(audioList.map { HotAudioItem(it) })
        // setNewInstance replaces the whole adapter data set with the freshly wrapped items.
        adapter.setNewInstance(mutableList)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class HotAudioAdapter :
        BaseQuickAdapter<HotAudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {

        // 点击应用后锁定，解锁前忽略后续点击
        private var locked = false

        fun lock() {
            locked = true
        }

        fun unlock() {
            locked = false
        }

        /**
         * The lock flag turns repeated taps into no-ops; only the first tap after an unlock
         * reaches the callback.
         */
        private fun onApplyClick(adapter: HotAudioAdapter, dialog: DesktopHotAudioDialog, item: HotAudioItem, view: View) {
            if (adapter.locked) {
                return
            }
            adapter.lock()
            // The tapped row's bean is passed to the dialog's callback through onStop.
            dialog.callback.onStop(item.bean)
        }

        override fun convert(holder: BaseViewHolder, item: HotAudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            ImageLoader3.with(context)
                .load(item.bean.iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            // Every row's play view shares the dialog's callback, so the same listener handles all
            // rows.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = callback
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                // The listener is set again on each bind, so a recycled row always acts on the
                // item it currently shows.
                onApplyClick(this, this@DesktopHotAudioDialog, item, it)
            }
            // The play view receives the whole item, including the playing, loading and progress
            // fields that the event handlers change.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setSource(item)
        }
    }

}
