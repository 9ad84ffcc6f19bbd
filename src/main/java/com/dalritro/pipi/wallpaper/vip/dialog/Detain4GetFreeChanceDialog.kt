/*
 * A centered popup counts how many reward ads the user has watched, up to the unlock count from
 * FreeVipHelper. When shown, it loads the saved count for the current bean's execId. updateViews
 * then draws one of three stages (none watched, some watched, all watched) and sends a report.
 * Tapping the unlock row plays an ad while dialogState is 0. Once updateViews has set dialogState
 * to 1, the same tap calls callback.onComplete and dismisses. Each finished ad adds one to the
 * count, saves it and redraws the views.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.LoadCallback
import unnamed.StringDecoder

class Detain4GetFreeChanceDialog(activity: Activity, var eventHelper: EventHelper?, var callback: LoadCallback?) : BaseCenterPopupView(activity) {
    /**
     * 0 means more ads are needed. It is set to 1 only in updateViews when curPercent equals
     * maxPercent, and nothing here sets it back to 0.
     */
    var dialogState = 0
    /**
     * This holds a count of watched ads, not a percentage; getPercent converts it, so 2 of 3 gives
     * 66.
     */
    var curPercent = 0
    /**
     * Because it is lazy, getAdUnlockCount is read once on first use and stays fixed for the life
     * of the dialog.
     */
    val maxPercent: Int by lazy { FreeVipHelper.getAdUnlockCount() }
    var activity: Activity = activity
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onShow() {
        super.onShow()
        // If eventHelper or its bean is null, the count stays 0 and updateViews is not called
        // here, so the views keep their layout defaults.
        eventHelper?.bean?.let {
            val record: FreeVipHelper.RecordBean? = FreeVipHelper.getRecord(it.execId, 1)
            // A missing record counts as zero watched ads.
            this.curPercent = record?.playVideoCount ?: 0
            updateViews()
        }
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            // The report is sent before the state is acted on, so it carries the stage and percent
            // from before this tap.
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""), getButtonStr(), StringDecoder.decode(""), getObjectId(), getStateStr(), maxPercent, "${getPercent()}%", eventHelper?.beanType ?: "")
            )
            when (dialogState) {
                0 -> {
                    // 去解锁
                    showRewardAd()
                }
                1 -> {
                    // 观看视频完成
                    callback?.onComplete()
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), getObjectId(), getStateStr(), maxPercent, "${getPercent()}%", eventHelper?.beanType ?: "")
            )
            // onCancel fires only before the ads are complete; closing after completion notifies
            // the callback of nothing.
            if (dialogState != 1) {
                callback?.onCancel()
            }
            dismiss()
        }
    }

    private fun showRewardAd() {
        // The progress indicator is dismissed in onAdClosed or onAdFailed.
        AppConfig2.showProgress()
        InterstitialAd.Builder(AdTag.AD_44030)
            .setForceShow().setListener(object : AdListenerAdapter() {
                override fun onAdFinish(ad: InterstitialAd) {
                    // The new total is saved before redrawing, so a later showing resumes from the
                    // same count.
                    curPercent++
                    saveCurPercent(curPercent)
                    updateViews()
                }


                override fun onAdShowFailed(ad: InterstitialAd) {
                    super.onAdShowFailed(ad)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdClosed(ad: InterstitialAd) {
                    super.onAdClosed(ad)
                    AppConfig2.dismissProgress()
                }

                override fun onAdFailed(ad: InterstitialAd) {
                    super.onAdFailed(ad)
                    AppConfig2.dismissProgress()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).build().show(activity)
    }

    private fun updateViews() {
        // The 0 branch is checked first, so with a maxPercent of 0 a count of 0 never reaches the
        // completion branch. A count above maxPercent falls through to else.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // The label ends with the required count and a closing parenthesis, for example
                // "…3)".
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("") + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // This is the only place the dialog becomes completable.
                dialogState = 1
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // Shows progress as count over total, for example "…1/3)".
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("") + curPercent + "/" + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent).text = "${percent}%"
        // The same 0–100 value drives both the text and the progress bar.
        findViewById<ProgressBar>(R.id.progressBar).progress = percent
        // This report runs on every redraw, both on show and after each finished ad.
        EventTracker2.report(
            StringDecoder.decode(""),
            EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), getObjectId(), getStateStr(), maxPercent, "${getPercent()}%", eventHelper?.beanType ?: "")
        )
    }

    private fun getObjectId(): String {
        // Maps actionType codes 0, 1, 2 and 5 to decoded labels; any other code, or a null
        // eventHelper, gives an empty string.
        return when (eventHelper?.actionType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun getStateStr(): String {
        return when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private fun getButtonStr(): String {
        return when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private fun getPercent(): Int {
        // This returns 100 when maxPercent is 0 or less, which also avoids dividing by zero, and
        // when the count exceeds the total. Otherwise it truncates, so 1 of 3 gives 33.
        return if (maxPercent <= 0 || curPercent > maxPercent) {
            100
        } else {
            ((curPercent / maxPercent.toFloat()) * 100).toInt()
        }
    }

    private fun saveCurPercent(count: Int) {
        // Nothing is saved when eventHelper or its bean is null, so the count then lives only in
        // this dialog.
        eventHelper?.bean?.let { FreeVipHelper.recordPlay(it.execId, count) }
    }
}
