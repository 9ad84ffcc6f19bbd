/*
 * Defines the common base for home-screen widget providers and the factory that picks one for a
 * widget's type code. A provider holds one widget id and its current ExecConfig, and subclasses
 * draw the widget in performUpdate. The update method stores the incoming config first and then
 * calls performUpdate, so any click intent built while drawing uses that new config. The onEnable
 * and onDisable methods bracket a provider's active life: they register and unregister it with the
 * default EventBus when enabled, then call the onStart and onStop hooks. AdapterFactory builds a
 * fresh provider for each call, keyed only on config.code.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.*
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Each instance is bound to one widget id for its whole life, while config is replaced on every
 * update call. The isEventBusEnabled flag is fixed at construction, so the same flag governs both
 * registration in onEnable and unregistration in onDisable.
 */
abstract class AbstractWidgetProvider(
    val widgetId: Int,
    var config: ExecConfig,
    val isEventBusEnabled: Boolean = true
) {

    /**
     * Subclasses build and push their RemoteViews here, usually through createRemoteViews,
     * getPendingIntent and pushUpdate. The config argument is the same object that update has just
     * stored in the config property.
     */
    abstract fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetData: WidgetData,
        config: ExecConfig,
    )

    /**
     * Runs after EventBus registration in onEnable, so subscriber methods can already receive
     * events when this hook runs.
     */
    open fun onStart() {}
    /**
     * Runs after EventBus unregistration in onDisable, so no further events reach this provider
     * while it stops.
     */
    open fun onStop() {}
    /**
     * Does nothing by default; dispatchReceive forwards every intent here unfiltered, so overrides
     * must check the action themselves.
     */
    open fun handleIntent(context: Context, intent: Intent) {}

    /**
     * Builds views against the caller's own package name, so layoutId must be a layout resource in
     * that package.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * Always targets this provider's widgetId, never a caller-supplied id, and replaces the whole
     * view set for that widget rather than merging partial changes.
     */
    fun pushUpdate(context: Context, views: RemoteViews) {
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, views)
    }

    /**
     * The intent is built from the current config property, not from a parameter. It therefore
     * reflects whatever the last update call stored, and building it before the first update uses
     * the constructor's config.
     */
    fun getPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val getMode = WidgetDetailAct.createWidgetIntent(
            context,
            appWidgetId,
            config,
        )
        // The request code is the widget id plus 1000, for example widget 7 gives 1007. Widgets
        // that share the same activity intent therefore keep separate PendingIntents instead of
        // one overwriting another. FLAG_UPDATE_CURRENT refreshes the extras of an existing match,
        // and FLAG_IMMUTABLE keeps the receiving side from changing the intent.
        return PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            getMode,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Public entry for intents received for this widget; it adds nothing before handing off to
     * handleIntent.
     */
    fun dispatchReceive(context: Context, intent: Intent) {
        handleIntent(context, intent)
    }

    /**
     * Registration happens before onStart, so a subclass can rely on event delivery from its start
     * hook onward.
     */
    fun onEnable() {
        // With the default EventBus, registering the same object twice, or registering a class
        // with no subscriber methods, throws. So this runs once per active period, and only for
        // subclasses that declare subscribers.
        if (isEventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        onStart()
    }

    /**
     * The isRegistered check lets onDisable run even if onEnable never ran or registration was
     * skipped, and the onStop hook still runs in that case.
     */
    fun onDisable() {
        if (isEventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onStop()
    }



    /**
     * Entry point for a redraw with a possibly changed config. Calling performUpdate directly
     * would skip storing the config, and later getPendingIntent calls would use the old one.
     */
    fun update(
        context: Context,
        manager: AppWidgetManager,
        widgetData: WidgetData,
        config: ExecConfig,
    ) {
        // This must come before performUpdate, because getPendingIntent reads the property rather
        // than the argument.
        this.config = config
        performUpdate(context, manager, widgetData, config)
    }

    /**
     * Maps a widget type code to the provider that draws it; the result is a new, unregistered
     * instance that receives only the widget id and config.
     */
    object AdapterFactory {
        // Picks the adapter for the config's widget type code; unknown codes get the fallback adapter.
        fun createAdapter(
            context: Context,
            widgetData: WidgetData,
            config: ExecConfig,
        ): AbstractWidgetProvider {
            // Kotlin checks the branches from top to bottom and compares each with equals, so the
            // first matching code wins. To move a widget type to another provider, its code must
            // be removed from any earlier branch that lists it.
            return when (config.code) {
                StringDecoder.decode("") -> {
                    DefaultLayoutAppWidget(widgetData.widgetId, config)
                }

                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    DefaultLayoutAppWidget(widgetData.widgetId, config)
                }

                // Branches group the size variants of one design, such as 22, 42 and 44, under the
                // same provider. Adding a size means listing its code in that branch, or else it
                // falls through to the else provider.
                XPanel_Astronaut_22.code, XPanel_Astronaut_42.code, XPanel_Astronaut_44.code -> {
                    XPanelAstronautAdapter(widgetData.widgetId, config)
                }

                XPanel_Cool_22.code, XPanel_Cool_42.code, XPanel_Cool_44.code -> {
                    XPanelCoolAdapter(widgetData.widgetId, config)
                }

                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
                    -> {
                    XPanelCharacterAdapter(widgetData.widgetId, config)
                }

                // Clock_Dial_Simple goes to DialViewAdapter here, not to ClockSimpleAdapter
                // further down, because its code is listed in this dial branch.
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Clock_Dial_Simple.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code,
                    -> {
                    DialViewAdapter(widgetData.widgetId, config)
                }

                XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(widgetData.widgetId, config)
                }

                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code,
                    -> {
                    XPanelDinosaurAdapter(widgetData.widgetId, config)
                }

                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code,
                    -> {
                    XPanelFatSharkAdapter(widgetData.widgetId, config)
                }

                // A code equal to XPanel_Dial_AppleWatch.code reaches XPanelAppleAdapter here
                // rather than DialViewAdapter, because the dial branch above does not list it.
                WidgetType.XPanel_Apple_Color_42.code,
                WidgetType.XPanel_Dial_AppleWatch.code,
                    -> {
                    XPanelAppleAdapter(widgetData.widgetId, config)
                }

                WidgetType.XPanel_Simple_Weather_22.code,
                WidgetType.XPanel_Simple_Weather_42.code,
                    -> {
                    XPanelWeatherAdapter(widgetData.widgetId, config)
                }

                // Several providers in this mapping have names that do not echo their widget
                // type's name, so find the provider for a type by searching for its code in these
                // branches.
                Calender_Student_22.code, Calender_Student_42.code -> {
                    // 日历
                    StudentCalendarWidget(widgetData.widgetId, config)
                }

                Calendar_Worker_22.code, Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(widgetData.widgetId, config)
                }

                Calendar_Regular_1.code, Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(widgetData.widgetId, config)
                }

                Clock_Kulomi_22.code, Clock_Kulomi_42.code -> {
                    // 时钟
                    ClockKulomiAdapter(widgetData.widgetId, config)
                }

                Clock_Simple_22.code, Clock_Simple_42.code, Clock_Simple_44.code -> {
                    ClockSimpleAdapter(widgetData.widgetId, config)
                }

                Clock_Vitality_22.code, Clock_Vitality_42.code -> {
                    ClockVitalityAdapter(widgetData.widgetId, config)
                }

                // Alipay and WeChat quick-start codes in all three sizes share one provider, so
                // the app they launch is not chosen by this branch.
                Quick_Start_Alipay_42.code, Quick_Start_WeChat_42.code,
                Quick_Start_Alipay_44.code, Quick_Start_WeChat_44.code,
                Quick_Start_WeChat_22.code, Quick_Start_Alipay_22.code,
                    -> {
                    // 启动器
                    QuickStartAppAdapter(widgetData.widgetId, config)
                }

                Quick_Start_Bar_12.code, Quick_Start_Bar_21.code,
                Quick_Start_Bar_22.code, Quick_Start_Bar_42.code, Quick_Start_Bar_44.code,
                    -> {
                    QuickStartBarAdapter(widgetData.widgetId, config)
                }

                Quick_Start_Grid_22.code, Quick_Start_Grid_42.code, Quick_Start_Grid_44.code,
                    -> {
                    QuickStartGridAdapter(widgetData.widgetId, config)
                }

                Creativity_Fan1_22.code, Creativity_Fan2_22.code, Creativity_Fan3_22.code -> {
                    // 创意工具
                    CreativityFanAdapter(widgetData.widgetId, config)
                }

                Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(widgetData.widgetId, config)
                }

                Creativity_WoodenFish_22.code, Creativity_WoodenFish_42.code,
                Creativity_WoodenFish2_22.code, Creativity_WoodenFish2_42.code,
                    -> {
                    WoodenFishAdapter(widgetData.widgetId, config)
                }

                // Some Picture_Christmas codes appear here and not in the picture carousel branch
                // below, so these 22-size Christmas types use CreativeWidget.
                Creativity_Spell_Rich_22.code, Creativity_Spell_Taohua_22.code,
                Creativity_Spell_Pingan_22.code,
                Creativity_Spell_Haoyun_22.code, Creativity_Spell_Haoyun2_22.code,
                Picture_Christmas_Cake_22.code, Picture_Christmas_Atmosphere_22.code,
                Picture_Christmas_Tree_22.code,
                    -> {
                    // Creativity_Spell_Rich_22
                    // Creativity_Spell_Taohua_22
                    CreativeWidget(widgetData.widgetId, config)
                }

                Creativity_DesktopAudio_22.code, Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(widgetData.widgetId, config)
                }

                Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(widgetData.widgetId, config)
                }

                Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(widgetData.widgetId, config)
                }

                // Both air conditioner sizes build the same provider type, so any difference
                // between the two sizes comes from the config passed in.
                Creativity_AirConditioner_22.code -> {
                    AirConditionerWidgetProvider(widgetData.widgetId, config)
                }

                Creativity_AirConditioner_42.code -> {
                    AirConditionerWidgetProvider(widgetData.widgetId, config)
                }

                // Event and holiday picture designs share the carousel provider with the plain
                // carousel sizes; a new picture design is added by listing its code here.
                Picture_Carousel_Normal_22.code, Picture_Carousel_Normal_42.code,
                Picture_Carousel_Normal_44.code,
                Picture_Loving_Couple_22.code, Picture_Loving_Couple_44.code,
                Picture_Polaroid_44.code,
                Picture_Film_44.code,
                Picture_Simple_Tv_44.code,
                // 中秋活动小组件
                Picture_MidAutumn_Day_44.code,
                // 国庆活动组件
                Picture_National_Day_44.code,
                // 圣诞
                Picture_Christmas_Cartoon_Old_Man_22.code,
                Picture_Christmas_Cartoon_Old_Man_44.code,
                Picture_Christmas_Tassel_22.code,
                Picture_Christmas_Tassel_44.code,
                Picture_Christmas_Cute_22.code,
                Picture_Christmas_Cute_44.code,
                Picture_Christmas_Boy_22.code,
                Picture_Christmas_Boy_44.code,
                Picture_Christmas_Photos_Frame_22.code,
                Picture_Christmas_Photos_Frame_44.code,
                    -> {
                    // 图片
                    PictureCarouselWidget(widgetData.widgetId, config)
                }

                Picture_Wall_Simple_42.code -> {
                    PictureWallAdapter(widgetData.widgetId, config)
                }

                Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(widgetData.widgetId, config)
                }

                Picture_Vertail_Album_44.code -> {
                    VerticalAlbumWidget(widgetData.widgetId, config)
                }

                Picture_Scroll_42.code -> {
                    PictureScrollAdapter(widgetData.widgetId, config)
                }

                Memorial_Love_22.code, Memorial_Love_42.code,
                Memorial_Cute_Rabbit_22.code, Memorial_Cute_Rabbit_42.code,
                Memorial_Birthday_42.code,
                    -> {
                    // 纪念日
                    MemorialDayWidgetProvider(widgetData.widgetId, config)
                }

                Super_Robot_46.code -> {
                    SuperRobotAdapter(widgetData.widgetId, config)
                }

                // Each Super code in the 46 size maps to exactly one provider, and several of
                // those providers carry unrelated names, for example Super_Weiniwu_46 builds
                // DaysLeftAppWidget.
                Super_Weiniwu_46.code -> {
                    DaysLeftAppWidget(widgetData.widgetId, config)
                }

                Super_Colorful_46.code -> {
                    SuperColorfulAdapter(widgetData.widgetId, config)
                }

                Super_Mianchaodahai_46.code -> {
                    CountdownWidgetProvider(widgetData.widgetId, config)
                }

                Super_Cartoonbear_46.code -> {
                    SuperCartoonbearAdapter(widgetData.widgetId, config)
                }

                Super_Yangyangyang_46.code -> {
                    SuperYangyangyangAdapter(widgetData.widgetId, config)
                }

                Super_Caihui_46.code -> {
                    SuperCaihuiAdapter(widgetData.widgetId, config)
                }

                // Super_Taikongren_46 builds CalendarWidget, which is separate from the
                // StudentCalendarWidget, CalendarWorkerWidget and CalendarRegularAdapter branches
                // above.
                Super_Taikongren_46.code -> {
                    CalendarWidget(widgetData.widgetId, config)
                }

                Super_iOS_46.code -> {
                    IosSuperWidget(widgetData.widgetId, config)
                }

                Super_QuasiObject_46.code -> {
                    SuperQuasiObjectAdapter(widgetData.widgetId, config)
                }

                Super_Kulomi_46.code -> {
                    SuperWidgetProvider(widgetData.widgetId, config)
                }

                Super_ComicStyle_46.code -> {
                    SuperComicStyleAdapter(widgetData.widgetId, config)
                }

                Super_Marquee_46.code -> {
                    SuperMarqueeAdapter(widgetData.widgetId, config)
                }

                Super_iOS_QuasiObject_46.code -> {
                    SuperIOSQuasiObjectAdapter(widgetData.widgetId, config)
                }

                Super_Smart_Purple_46.code -> {
                    SmartPurpleWidget(widgetData.widgetId, config)
                }

                Super_Gossip_46.code -> {
                    SuperGossipAdapter(widgetData.widgetId, config)
                }

                Super_Simple_MoonNight_46.code -> {
                    MoonNightWidget(widgetData.widgetId, config)
                }

                else -> {
                    // Any code not listed in a branch above, including one added to WidgetType but
                    // never mapped here, is drawn by this provider without any error.
                    DefaultLayoutAppWidget(widgetData.widgetId, config)
                }
            }
        }
    }
}
