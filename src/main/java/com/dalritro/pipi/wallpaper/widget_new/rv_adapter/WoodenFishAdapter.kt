/*
 * Drives a wooden-fish tapping widget by building its RemoteViews and pushing them to
 * AppWidgetManager for this widget id. The host calls performUpdate first, which stores the
 * context that every other path needs, and then refreshWidget draws the base layout and starts or
 * stops the ticker depending on the auto-click setting. Manual taps arrive through handleIntent
 * and play a sound, redraw a one-shot tap animation and count toward a special effect. In auto
 * mode, the ticker calls updateAutoWidget to redraw that animation repeatedly. onStop stops the
 * ticker and releases the sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.RepeatingTimer
import unnamed.StringDecoder
import unnamed.WidgetData
import unnamed.WidgetHelper
import unnamed.WoodenFishSoundPlayer
import unnamed.WoodenFishTapStats
import unnamed.SpecialEffectsHelper

class WoodenFishAdapter(widgetId: Int, execConfig: ExecConfig) : AbstractWidgetProvider(widgetId, execConfig) {

    /**
     * Stays null until performUpdate runs, and every handler returns early until then.
     */
    private var appContext: Context? = null
    /**
     * Counts manual taps only and wraps back to 0 at 10.
     */
    private var tapCount: Int = 0

    private val woodenFishPlayer: WoodenFishSoundPlayer by lazy { WoodenFishSoundPlayer() }

    /**
     * Each tick redraws the tap animation, and updateAutoWidget ignores ticks once auto-click has
     * been turned off.
     */
    private val ticker: RepeatingTimer = RepeatingTimer(object : RepeatingTimer.OnTickListener {
        override fun onTick() {
            updateAutoWidget()
        }
    })

    companion object {
        @JvmField
        val tapAction: String = StringDecoder.decode("")
    }

    /**
     * Stops the ticker before releasing the player so that no tick is left pending.
     */
    override fun onStop() {
        stopTicker()
        woodenFishPlayer.release()
    }

    /**
     * Only the context is kept here, because each redraw reads the config again from this.config.
     */
    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetData, execConfig: ExecConfig) {
        appContext = context
        refreshWidget()
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == tapAction) {
            handleTap()
        }
    }

    /**
     * Runs on the main thread, and it refreshes once for each matching entry, so duplicate entries
     * refresh more than once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (change in event.getChanges()) {
            if (change == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    /**
     * In auto mode a tap only plays the sound, because the ticker owns redrawing. For example, on
     * the tenth manual tap the counter resets to 0 even when no effect name is set, so the next
     * effect needs ten more taps.
     */
    private fun handleTap() {
        val context = appContext ?: return
        // The parsed config falls back to the defaults for the widget code, and the defaults are
        // also kept so that disabled colours can fall back to them.
        val config = this.config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(this.config.code)
        val defaultConfig = WoodenFishConfig.fromWidgetCode(this.config.code)

        playSound(context, config.sound.soundName)

        if (config.autoClick.auto) {
            return
        }

        updateWidgetViews(context, config, defaultConfig)
        // Every tenth manual tap plays the configured special effect
        tapCount++
        if (tapCount == 10) {
            tapCount = 0
            if (config.specialEffects.effectName.isEmpty()) {
                return
            }
            SpecialEffectsHelper.applyEffect(context, config.specialEffects.effectName)
        }
    }

    /**
     * Searches the sound enum linearly for an exact name match, and a name with no match plays
     * nothing.
     */
    private fun playSound(context: Context, soundName: String) {
        var targetSound: WoodenFishSound? = null
        for (item in WoodenFishSound.values()) {
            if (item.soundName == soundName) {
                targetSound = item
                break
            }
        }
        targetSound?.let {
            woodenFishPlayer.play(context, it)
        }
    }

    /**
     * Draws only the base layout with no tap animation, then keeps the ticker in step with the
     * current auto-click flag.
     */
    private fun refreshWidget() {
        val context = appContext ?: return
        val config = this.config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(this.config.code)
        val defaultConfig = WoodenFishConfig.fromWidgetCode(this.config.code)
        val views = getBaseRemotes(context, config, defaultConfig)
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, views)
        if (config.autoClick.auto) {
            startTicker()
        } else {
            stopTicker()
        }
    }

    private fun startTicker() {
        ticker.start()
    }

    private fun stopTicker() {
        ticker.stop()
    }

    /**
     * Checks the flag again because the config may have changed since the ticker was started.
     */
    private fun updateAutoWidget() {
        val context = appContext ?: return
        val config = this.config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(this.config.code)
        val defaultConfig = WoodenFishConfig.fromWidgetCode(this.config.code)
        if (!config.autoClick.auto) {
            return
        }
        updateWidgetViews(context, config, defaultConfig)
    }

    /**
     * Bumps the stored stats first so that getBaseRemotes shows the new today count. Both
     * containers are cleared before adding, so each redraw shows exactly one animation and one
     * text view.
     */
    private fun updateWidgetViews(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        WoodenFishTapStats.refresh()
        val views = getBaseRemotes(context, config, defaultConfig)
        views.removeAllViews(R.id.flWoodenFishContainer)
        views.removeAllViews(R.id.flWoodenFishTextContainer)
        // Any code outside the three named types gets the 22 layouts.
        val containerId = if (this.config.code == WidgetType.Creativity_WoodenFish2_22.code) {
            R.layout.layout_widget_wooden_fish2_22_kick_once
        } else if (this.config.code == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.layout_widget_wooden_fish2_42_kick_once
        } else if (this.config.code == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.layout_widget_wooden_fish_42_kick_once
        } else {
            R.layout.layout_widget_wooden_fish_22_kick_once
        }
        views.addView(
            R.id.flWoodenFishContainer,
            createRemoteViews(context, containerId)
        )

        // Both 42 variants share one text layout, and every other code uses the 22 text layout.
        val textLayout = if (this.config.code == WidgetType.Creativity_WoodenFish_42.code || this.config.code == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.layout_widget_wooden_fish_42_text_once
        } else {
            R.layout.layout_widget_wooden_fish_22_text_once
        }
        val textViews = createRemoteViews(context, textLayout)
        textViews.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        // When textColor is disabled, the colour comes from the defaults for this widget code.
        textViews.setTextColor(
            R.id.tvWoodenFishText,
            (if (config.textColor.disable) defaultConfig.textColor else config.textColor).color
        )
        views.addView(R.id.flWoodenFishTextContainer, textViews)
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, views)
    }

    /**
     * Builds the shared frame used both for a plain refresh and beneath each tap animation: a
     * background bitmap, today's tap count and the enlarge button, plus the tap target in manual
     * mode.
     */
    private fun getBaseRemotes(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews {
        val layoutId = if (this.config.code == WidgetType.Creativity_WoodenFish2_22.code) {
            R.layout.layout_widget_wooden_fish2_22_1
        } else if (this.config.code == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.layout_widget_wooden_fish2_42_1
        } else if (this.config.code == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.layout_widget_wooden_fish_42_1
        } else {
            R.layout.layout_widget_wooden_fish_22_1
        }
        val views = createRemoteViews(context, layoutId)
        // Only WoodenFish_42 uses the 42 temple layout, so WoodenFish2_42 renders with the 22 one.
        val customLayout = if (this.config.code == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.layout_widget_custom_remote_temple_42
        } else {
            R.layout.layout_widget_custom_remote_temple_22
        }
        val view = LayoutInflater.from(context).inflate(customLayout, null)
        val bgView = view.findViewById<ImageView>(R.id.bg)
        // The callback paints the default background colour through Color.parseColor, which throws
        // if that string is not a valid colour.
        BackgroundColorUpdater.update(context, bgView, config.backgroundColor) {
            view.findViewById<ImageView>(R.id.bg).setBackgroundColor(
                Color.parseColor(
                    defaultConfig.backgroundColor.color
                )
            )
        }
        // The custom layout is rendered offscreen and shown as a bitmap
        val size = WidgetHelper.getWidgetSizeFor(context, this.config)
        // The first two entries of the returned size are passed as the capture dimensions.
        val bitmap = WidgetHelper.captureView(view, size[0], size[1])
        views.setImageViewBitmap(com.vellalia.dddtbz.R.id.ivBg, bitmap)
        views.setTextViewText(R.id.tvTodayClick, StringDecoder.decode("") + WoodenFishTapStats.getTodayClickCount())
        views.setTextColor(
            R.id.tvTodayClick,
            (if (config.textColor.disable) defaultConfig.textColor else config.textColor).color
        )
        // widgetId + 2000 keeps this PendingIntent apart from the tap broadcast and from other
        // widgets, so FLAG_UPDATE_CURRENT only replaces this widget's own extras. For example,
        // widget 7 uses 2007 here and 1007 for the tap. FLAG_IMMUTABLE is required on Android 12
        // and later.
        views.setOnClickPendingIntent(
            R.id.ivEnlarge,
            PendingIntent.getActivity(
                context,
                widgetId + 2000,
                WoodenFishTappingAct.createIntent(context, this.config.code, config.sound.soundName, config.clickText.text),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // In auto mode no tap handler is attached to the root view.
        if (!config.autoClick.auto) {
            val requestCode = widgetId + 1000
            // The broadcast carries the widget id as an extra and uses tapAction, which is the
            // action that handleIntent matches.
            val intent = Intent(context, AppWidget22Provider::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetId)
                action = tapAction
            }
            views.setOnClickPendingIntent(
                com.vellalia.dddtbz.R.id.rootView,
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        return views
    }
}
