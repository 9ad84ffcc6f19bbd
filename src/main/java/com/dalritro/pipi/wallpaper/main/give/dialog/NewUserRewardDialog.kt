/*
 * Shows a full-screen reward popup whose content depends on rewardType, then applies the reward
 * when it closes. onCreate fills the views for the chosen type and wires the close and confirm
 * buttons, both of which end in dismiss. dismiss logs a tracking event and then branches: the
 * weekVip reward removes the gift float view and logs another event, while every other type adds
 * rewardCount to the WallPaperModuleHelper counter. Because rewardCount starts at 1 and only the
 * double-reward path changes it, freeSetup and firstReward add 1 each.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker2
import unnamed.StringDecoder
import java.util.Random

class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) : BaseFullScreenPopupView(mContext) {

    /**
     * Amount added to the counter on dismiss for non-weekVip types; showDoubleReward raises it to
     * 2 or 3.
     */
    private var rewardCount = 1

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Logs its own event, then dismiss logs another, so a confirm tap records two tracking events.
     */
    private fun onConfirmClick(view: View) {
        trackClick(StringDecoder.decode(""))
        dismiss()
    }

    /**
     * Handles the close button, the confirm button and any other dismissal, so the reward is
     * applied however the popup closes.
     */
    public override fun dismiss() {
        trackClick(StringDecoder.decode(""))
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.dismissFloatView()
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode("")
                )
            )
        } else {
            WallPaperModuleHelper.addToCounter(rewardCount)
        }
        super.dismiss()
    }

    public override fun onCreate() {
        trackClick("", StringDecoder.decode(""))
        when (rewardType) {
            RewardType.weekVip -> showWeekVipReward()
            RewardType.freeSetup -> showFreeSetupReward()
            // Only this branch changes rewardCount, so it must run before dismiss for the doubled
            // amount to be applied.
            RewardType.freeDoubleSetup -> showDoubleReward()
            RewardType.firstReward -> showFreeSetupReward()
            else -> {
            }
        }
        bindClickListeners()
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    /**
     * Every event carries rewardType.detail, so events from each reward type can be told apart.
     */
    private fun trackClick(detail: String, event: String = StringDecoder.decode("")) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                detail,
                event,
                rewardType.detail.toString()
            )
        )
    }

    private fun showWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun showDoubleReward() {
        // The drawn value is both shown in the title and detail text and later added to the
        // counter, so the two always match.
        rewardCount = randomRewardCount()
        findViewById<TextView>(R.id.rewardTitle).text = rewardCount.toString() + StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("") + rewardCount
    }

    // 2 or 3
    private fun randomRewardCount(): Int {
        return Random().nextInt(2) + 2
    }

    private fun showFreeSetupReward() {
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { v ->
            onCloseClick(v)
        }
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener { v ->
            onConfirmClick(v)
        }
    }

}
