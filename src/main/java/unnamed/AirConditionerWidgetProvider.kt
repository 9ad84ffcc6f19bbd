/*
 * Draws an air-conditioner remote widget by inflating a control view off-screen and taking a
 * bitmap snapshot of it, then laying transparent buttons over that image in a RemoteViews. Each
 * button sends a broadcast back to AppWidget22Provider. performUpdate caches the Context and draws
 * the state loaded from AirConditionerWidgetManager. Later redraws come from EventBus state events
 * on the main thread, and refreshViews does nothing until performUpdate has cached a Context.
 * handleIntent checks the widget id and the sub-action, then asks the manager to change the state;
 * after a power toggle it may also apply a cold or hot effect.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空调遥控器组件提供者
 */
class AirConditionerWidgetProvider(appWidgetId: Int, config: ExecConfig) :
    AbstractWidgetProvider(appWidgetId, config) {

    // 缓存的Context
    private var cachedContext: Context? = null

    /**
     * setClickIntent writes the broadcast action and the extra key, and handleIntent matches them.
     * The six sub-action values must differ: the when in handleIntent takes the first matching
     * branch, so a duplicate value would make a later branch unreachable.
     */
    companion object {
        // 命令常量
        @JvmField
        val ACTION_AIR_CONDITIONER_CLICK = StringDecoder.decode("")
        @JvmField
        val EXTRA_ACTION_TYPE = StringDecoder.decode("")

        // 具体动作类型
        @JvmField
        val ACTION_POWER = StringDecoder.decode("")     // 电源
        @JvmField
        val ACTION_MODE = StringDecoder.decode("")       // 模式
        @JvmField
        val ACTION_SPEED = StringDecoder.decode("")      // 风速
        @JvmField
        val ACTION_ADD = StringDecoder.decode("")        // 增加温度
        @JvmField
        val ACTION_REDUCE = StringDecoder.decode("")     // 降低温度
        @JvmField
        val ACTION_SWEEP = StringDecoder.decode("")      // 扫风
    }

    /**
     * 触发特效
     */
    private fun playEffect(context: Context) {
        // handleIntent calls this right after togglePower, so the effect plays only if the state
        // loaded here reports the power as on.
        val airConditionerWidgetState = AirConditionerWidgetManager.INSTANCE.loadState()
        // 电源关闭时不触发特效
        if (!airConditionerWidgetState.state) return

        // Checks every stored config with this widget type's code, not only this widget's config;
        // the first one with the effect enabled is enough to play the effect.
        val execConfigs = AppWidgetDatabase.getInstance().configDao
            .getConfigsByCode(WidgetType.Creativity_AirConditioner_42.code)

        var airConditionerConfig: ExecConfig? = null
        for (execConfig in execConfigs) {
            // Configs that do not parse come back null and are skipped.
            val config = execConfig.parseConfig(AirConditionerConfig::class.java)
            if (config != null && config.effect) {
                airConditionerConfig = execConfig
                break
            }
        }
        if (airConditionerConfig != null) {
            // Mode 1 picks the Cold effect; any other mode value, for example 0 or 2, falls to
            // Hot.
            val effectConfig = if (airConditionerWidgetState.mode == 1) {
                SpecialEffects.Cold.effectName
            } else {
                SpecialEffects.Hot.effectName
            }
            SpecialEffectsHelper.applyEffect(context, effectConfig)
        }
    }

    /**
     * 设置空调遥控器点击事件
     */
    private fun setClickIntent(views: RemoteViews, viewId: Int, action: String) {
        val context = cachedContext
        val clickIntent = Intent(cachedContext, AppWidget22Provider::class.java)
        // handleIntent reads this widget id back and ignores clicks meant for other widgets, so
        // this key must match the one it reads.
        clickIntent.putExtra(StringDecoder.decode(""), widgetId)
        clickIntent.putExtra(EXTRA_ACTION_TYPE, action)
        clickIntent.action = ACTION_AIR_CONDITIONER_CLICK
        // The view id serves as the request code so each button gets its own PendingIntent. Intent
        // equality ignores extras, so with one shared code, FLAG_UPDATE_CURRENT would let the last
        // button's action type overwrite all the others.
        val pendingIntent = PendingIntent.getBroadcast(
            context, viewId, clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * 刷新View
     */
    private fun refreshViews(airConditionerWidgetState: AirConditionerWidgetState) {
        // The context stays null until performUpdate runs; state events that arrive earlier are
        // dropped without drawing.
        val context = cachedContext
        if (context == null) return

        // 加载预览布局
        val airConditionerView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)

        // 获取用户配置
        var creativityConfig: CreativityConfig? = this.config.parseConfig(
            CreativityConfig::class.java
        )
        // Falls back to the default config for this widget code when the stored config cannot be
        // parsed, so the lines below never see null.
        if (creativityConfig == null) {
            creativityConfig = CreativityConfig.forWidgetCode(this.config.code)
        }

        // The preview view is never attached to a window; it only feeds the bitmap capture. State,
        // background color and alpha must therefore be set before captureViewWithSize runs, or the
        // snapshot shows stale values.
        val airConditionerControlView = airConditionerView.findViewById<AirConditionerControlView>(
            R.id.controlView
        )

        // 设置状态
        airConditionerControlView.bindState(airConditionerWidgetState)

        // 设置背景色（用户自定义背景色）
        airConditionerControlView.updateBackground(creativityConfig.backgroundColor)

        // 设置透明度（用户自定义透明度）
        airConditionerControlView.setBackgroundAlpha(creativityConfig.alpha)

        // 加载输入控制布局
        val remoteViews = createRemoteViews(context, R.layout.view_widget_creativity_air_conditioner_control_input)

        // 截图并设置为背景图片
        remoteViews.setImageViewBitmap(
            R.id.bg,
            WidgetHelper.captureViewWithSize(airConditionerView, this.config)
        )

        // 设置按钮点击事件
        setClickIntent(remoteViews, R.id.ivState, ACTION_POWER)  // 电源
        setClickIntent(remoteViews, R.id.ivMode, ACTION_MODE)    // 模式
        setClickIntent(remoteViews, R.id.ivAdd, ACTION_ADD)      // 增加温度
        setClickIntent(remoteViews, R.id.ivReduce, ACTION_REDUCE) // 降低温度
        setClickIntent(remoteViews, R.id.ivSpeed, ACTION_SPEED)  // 风速
        setClickIntent(remoteViews, R.id.ivSweep, ACTION_SWEEP)  // 扫风

        // 设置根布局点击事件
        val pageIntent =
            WidgetTransitAct.createIntent(context, widgetId, this.config)
        // Offsetting the request code by 1000 keeps the page intent apart from other
        // PendingIntents; for example, widget 5 uses 1005.
        val pendingPageIntent = PendingIntent.getActivity(
            context, widgetId + 1000, pageIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingPageIntent)

        // 更新 Widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Replaces the widget's whole layout, bitmap and click handlers in one push.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 空调遥控器状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(airConditionerWidgetState: AirConditionerWidgetState) {
        // Redraws from the state carried in the event instead of loading it again.
        refreshViews(airConditionerWidgetState)
    }

    /**
     * Uses only the context; this.config and the manager fetched inside refreshViews stand in for
     * the other parameters.
     */
    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetData, config: ExecConfig) {
        // 保存Context供事件回调使用
        cachedContext = context
        
        refreshViews(AirConditionerWidgetManager.INSTANCE.loadState())
    }

    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)

        // The id defaults to -1 when the extra is missing. Only the instance whose widget id
        // matches goes on to handle the click.
        val targetWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (targetWidgetId != widgetId) {
            return
        }

        val action = intent.action
        when (action) {
            ACTION_AIR_CONDITIONER_CLICK -> {
                // A missing sub-action returns with no change; an unrecognized one matches no
                // branch and also does nothing.
                val subAction = intent.getStringExtra(EXTRA_ACTION_TYPE) ?: return
                when (subAction) {
                    ACTION_POWER -> {
                        AirConditionerWidgetManager.INSTANCE.togglePower()
                        // Only the power button plays an effect; the other buttons just change the
                        // state.
                        playEffect(context)
                    }
                    ACTION_MODE -> AirConditionerWidgetManager.INSTANCE.toggleMode()
                    ACTION_SPEED -> AirConditionerWidgetManager.INSTANCE.increaseWindSpeed()
                    ACTION_ADD -> AirConditionerWidgetManager.INSTANCE.increaseTemperature()
                    ACTION_REDUCE -> AirConditionerWidgetManager.INSTANCE.decreaseTemperature()
                    ACTION_SWEEP -> AirConditionerWidgetManager.INSTANCE.toggleWindDirection()
                }
            }
        }
    }
}
