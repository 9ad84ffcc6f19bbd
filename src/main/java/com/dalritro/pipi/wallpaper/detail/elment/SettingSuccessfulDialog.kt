/*
 * Shows a centered popup after a wallpaper, charging animation or text lock has been set. It
 * records analytics for the scene, lets the user toggle a voice option, confirm, close, or open
 * the multiclass wallpaper page. onCreate first sends tracking, plus a ReportEvent for most
 * scenes. It then shows scene-specific controls, attaches the click handlers and loads an ad into
 * the flAd frame. The voice handlers redraw the two-button switch through updateVoiceSwitch before
 * applying the scene's side effect, and every exit goes through dismiss, where closeState decides
 * whether the CloseCallback fires now or later from the multiclass page.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityInfoProvider
import unnamed.AdContainer
import unnamed.InterstitialAd
import unnamed.ChargeVoiceEvent
import unnamed.EventBean
import unnamed.EventTracker
import unnamed.ReportAction
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.StringDecoder.decode
import unnamed.AppConfig
import unnamed.WallpaperVoiceEvent

/**
 * sceneType drives every branch below: which events are tracked, which controls appear, which ad
 * id is used and which voice side effects run. bean is optional; when it is null, its execId falls
 * back to an empty string in tracking and reporting.
 */
class SettingSuccessfulDialog(var activity: Activity, var sceneType: SetSuccessScene,
                              var callback: CloseCallback? = null,
                              var bean: EventBean? = null) : BaseCenterPopupView(activity) {
    /**
     * Caches views by id so that repeated lookups, such as those in updateVoiceSwitch, skip the
     * view-tree search.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 0: dismissing notifies the callback; 1: the multiclass page notifies it when destroyed
    var closeState = 0

    override fun findView(id: Int): View? {
        // On a cache miss the view is searched and stored only if it is found, so a missing id
        // returns null and is searched again on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    interface CloseCallback {
        /**
         * Called once per dialog close, either from dismiss or from the multiclass page's destroy
         * hook, depending on closeState.
         */
        fun close()
    }

    /**
     * The popup is dismissed first, and the callback then runs only when closeState is 0. After a
     * multiclass click closeState is 1, so the callback is left to MulticlassWallpaperAct's
     * destroy hook and does not fire twice.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Phase one is analytics. Only scenes other than CHARGE_ANIM, TEXT_LOCK and
        // MULTICLASS_WALLPAPER also build and send a ReportEvent.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        action = decode(""), wallId = bean?.execId ?: "", sceneName = decode("")))
            }
            // Unlike the charging branch, text lock records the calling page instead of a scene
            // name.
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        action = decode(""), wallId = bean?.execId ?: "",
                        fromPage = ActivityInfoProvider.fromActivity(activity).info))
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        action = decode("")))
            }
            else -> {
                // Gathers the wall id, first-day flag, current detail category name, scene label
                // and calling page, so the tracked event carries full context.
                val eventName = decode("")
                val wallId = bean?.execId ?: ""
                val firstDay = AppConfig.getFirstDayFlag()
                val categoryName = DetailPresenter.currentCategory?.name ?: ""
                val sceneName = sceneType.info
                val fromPage = ActivityInfoProvider.fromActivity(activity).info
                EventTracker.track(eventName, EventTracker.buildParams(decode(""), decode(""),
                        action = decode(""), categoryName = categoryName, wallId = wallId,
                        firstDay = firstDay, fromPage = fromPage, sceneName = sceneName))

                // Maps the scene's numeric code to a report type. Codes 0, 1, 3, 7 and 8 each have
                // their own type, so a scene with code 2, for example, falls through to
                // forOtherCode.
                val reportType = when (sceneType.code) {
                    0 -> ReportType.forCode0()
                    1 -> ReportType.forCode1()
                    3 -> ReportType.forCode3()
                    7 -> ReportType.forCode7()
                    8 -> ReportType.forCode8()
                    else -> ReportType.forOtherCode()
                }
                val reportEvent = ReportEvent(bean?.execId ?: "", reportType, ReportAction.forSetSuccess())
                // The category id comes from the screen tied to the scene. Dynamic and static
                // wallpapers use the detail presenter's category id, and magic and gravity use
                // their preview activity's category code. Any other scene, or a missing category,
                // gives an empty string.
                val categoryId = when (sceneType) {
                    SetSuccessScene.DYNAMIC_WALLPAPER,
                    SetSuccessScene.STATIC_WALLPAPER -> (DetailPresenter.currentCategory?.id ?: "").toString()
                    SetSuccessScene.MAGIC_WALLPAPER -> MagicPreviewActicity.currentCategory?.code ?: ""
                    SetSuccessScene.GRAVITY_WALLPAPER -> LandingPreviewActivity.currentCategory?.code ?: ""
                    else -> ""
                }
                reportEvent.setCategoryId(categoryId)
                // Sex and first-day values are read from AppConfig at the moment of reporting and
                // stored as strings.
                reportEvent.setSex(AppConfig.getSex().toString())
                reportEvent.setFirstDay(AppConfig.getFirstDayFlag().toString())
                EventTracker.report(reportEvent)
            }
        }

        // Phase two is view setup and ad loading. Any exception thrown here is caught and dropped,
        // which also ends every later step in this block, including attaching listeners and
        // showing the ad.
        try {
            when (sceneType) {
                // The charging scene shows the voice switch, set from ChargeManager's current
                // voice setting, plus a hint line built from three spans, each with its own
                // foreground color.
                SetSuccessScene.CHARGE_ANIM -> {
                    (findView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = decode("")

                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())
                    popupImplView.findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    SpanUtils.with(popupImplView.findViewById<TextView>(R.id.tvHint))
                            .append(decode(""))
                            .setForegroundColor(Color.parseColor(decode("")))
                            .append(decode(""))
                            .setForegroundColor(Color.parseColor(decode("")))
                            .append(decode(""))
                            .setForegroundColor(Color.parseColor(decode("")))
                            .create()
                }
                // Text lock and static wallpaper share one setup, and both read the switch state
                // from TextLockManager's pending-lock flag.
                SetSuccessScene.TEXT_LOCK,
                SetSuccessScene.STATIC_WALLPAPER -> {
                    (findView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = decode("")
                    updateVoiceSwitch(TextLockManager.isPendingLock())
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    (findView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = decode("")
                    // The switch is drawn as on when isPrefEnabled is false, which mirrors
                    // onOpenVoiceClick calling setVipFlagPref(false) for this scene. Only this
                    // scene also reveals clMulti.
                    updateVoiceSwitch(!WallPaperModuleHelper.isPrefEnabled())
                    (findView(R.id.clMulti) as ConstraintLayout).visibility = View.VISIBLE
                }
                else -> (findView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.GONE
            }

            // Confirm and close both track an event and then dismiss, while the two voice frames
            // toggle the switch.
            popupImplView.findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                onSureClick(it)
            }
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                onOpenVoiceClick(it)
            }
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                onCloseVoiceClick(it)
            }
            popupImplView.findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                onCloseClick(it)
            }

            (findView(R.id.tvSetMulticlass) as TextView).setOnClickListener {
                onMulticlassClick(it)
            }

            // Picks the ad id by scene: text lock and multiclass use fixed AdTag codes, and the
            // rest use decoded ids.
            val adAdId = when(sceneType) {
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                SetSuccessScene.CHARGE_ANIM,
                SetSuccessScene.DYNAMIC_WALLPAPER,
                SetSuccessScene.WALLPAPER_3D -> decode("")
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                else -> decode("")
            }

            // setForceShow is applied before build, the built ad renders into the flAd frame
            // through an AdContainer, and show receives the constructor's activity.
            val adBuilder = InterstitialAd.Builder(adAdId, decode(""), AdType.FLOW).setForceShow()
            val adContainer = AdContainer()
            adContainer.setContainer(popupImplView.findViewById<FrameLayout>(R.id.flAd))
            adBuilder.setAdView(adContainer).build().show(activity)
        } catch (e: Exception) {}
    }

    /**
     * Acts only for the dynamic-wallpaper scene and only when bean is a WallPaperBean, the same
     * scene that reveals clMulti. In every other case the click is ignored.
     */
    private fun onMulticlassClick(view: View) {
        if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                    decode(""), decode("")))

            // closeState must be set before dismiss. If the order were reversed, dismiss would
            // still see 0 and call the callback immediately, and then again when the multiclass
            // page is destroyed.
            closeState = 1
            dismiss()

            // Hands the pending close notification to the multiclass page, which invokes it when
            // destroyed. This assignment replaces any callback previously stored there.
            MulticlassWallpaperAct.destroyCallback = {
                callback?.close()
            }
            MulticlassWallpaperAct.startWithBean(activity, bean as WallPaperBean)
        }
    }

    /**
     * The switch is redrawn first, and then the scene's voice state is turned on. Charging enables
     * ChargeManager voice and posts ChargeVoiceEvent(true) on the default EventBus. Dynamic
     * wallpaper clears the VIP flag preference and posts a WallpaperVoiceEvent. Text lock marks a
     * pending lock. Other scenes, static wallpaper included, only change the switch's look.
     */
    private fun onOpenVoiceClick(view: View) {
        updateVoiceSwitch(true)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
                ChargeManager.enableVoice()
                EventBus.getDefault().post(ChargeVoiceEvent(true))
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
                WallPaperModuleHelper.setVipFlagPref(false)
                EventBus.getDefault().post(WallpaperVoiceEvent())
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
                TextLockManager.markPendingLock()
            }
            else -> {
            }
        }
    }

    /**
     * Reverses onOpenVoiceClick for charging and dynamic wallpaper. Every other scene, text lock
     * included, only has its switch redrawn.
     */
    private fun onCloseVoiceClick(view: View) {
        updateVoiceSwitch(false)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                ChargeManager.muteVoice()
                EventBus.getDefault().post(ChargeVoiceEvent(false))
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                WallPaperModuleHelper.setVipFlagPref(true)
                EventBus.getDefault().post(WallpaperVoiceEvent())
            }
            else -> {

            }
        }
    }

    /**
     * The scene decides which event is tracked, and only the fallback branch adds the scene label.
     * The dismissal afterwards passes through the closeState check in dismiss.
     */
    private fun onSureClick(clickView: View) {
        when (sceneType) {
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }

            SetSuccessScene.MULTICLASS_WALLPAPER  -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }

            else -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode(""), sceneName = sceneType.info))
            }
        }
        dismiss()
    }

    /**
     * Same shape as onSureClick, differing only in the events tracked for the close icon.
     */
    private fun onCloseClick(clickView: View) {
        when (sceneType) {
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode("")))
            }
            else -> {
                EventTracker.track(decode(""), EventTracker.buildParams(decode(""), decode(""),
                        decode(""), decode(""), sceneName = sceneType.info))
            }
        }
        dismiss()
    }

    /**
     * The base popup inflates this layout. Every id this class looks up must exist in it, since
     * the casts throw when a view is missing.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_dialog_setting_callback

    /**
     * Highlights one half of the two-option switch. When voiceEnable is true, the open side's
     * text, icon and frame (tv22, img22, flOpenVoice) get the accent color, the green icon and the
     * accent background, and the close side turns plain. When it is false, the two sides swap.
     */
    private fun updateVoiceSwitch(voiceEnable: Boolean) {
        if (voiceEnable) {
            (findView(R.id.tv21) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black))
            (findView(R.id.tv22) as TextView).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            (findView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close)
            (findView(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open_green)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            (findView(R.id.tv21) as TextView).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            (findView(R.id.tv22) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black))
            (findView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close_green)
            (findView(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }
}
