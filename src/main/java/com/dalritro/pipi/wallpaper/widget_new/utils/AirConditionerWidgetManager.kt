/*
 * Holds the air conditioner widget's state as JSON in SharedPreferences under a single key, behind
 * a lazily created singleton. Each public action follows the same steps: it loads the state,
 * derives a new copy with a compute function, then saves it and posts it on the default EventBus
 * for listeners to redraw. The compute functions return null when power is off or a limit is
 * reached. In that case nothing is saved or posted. togglePower is not gated and always saves.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringDecoder

class AirConditionerWidgetManager private constructor() {

    companion object {
        /**
         * computeToggledMode switches between these two values, and any other stored mode becomes
         * MODE_COOL.
         */
        const val MODE_COOL = 1
        const val MODE_HEAT = 2

        /**
         * Wind speed cycles 1→2→3→1, but only an exact WIND_SPEED_MAX wraps, so a stored 4 would
         * become 5.
         */
        const val WIND_SPEED_MIN = 1
        const val WIND_SPEED_MID = 2
        const val WIND_SPEED_MAX = 3

        private val SP_KEY_STATE = StringDecoder.decode("")

        /**
         * The instance is created on first access, under a lock.
         */
        val INSTANCE: AirConditionerWidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
    }

    private fun postStateEvent(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * The state is persisted before it is posted, so subscribers that call loadState during the
     * event read the new value.
     */
    private fun saveState(state: AirConditionerWidgetState) {
        SPUtils.getInstance().put(
            SP_KEY_STATE,
            GsonUtils.toJson(state),
        )
        postStateEvent(state)
    }

    fun loadState(): AirConditionerWidgetState {
        // An empty string means nothing has been saved yet, and the state then comes from the data
        // class's default constructor.
        val json = SPUtils.getInstance().getString(SP_KEY_STATE, "")
        if (json.isEmpty()) {
            return AirConditionerWidgetState()
        } else {
            return GsonUtils.fromJson<AirConditionerWidgetState>(
                json,
                AirConditionerWidgetState::class.java,
            )
        }
    }

    /**
     * Valid temperatures are 16..30. For example 17 becomes 16, while 16 or anything below it
     * returns null.
     */
    fun computeDecreasedTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }

        if (state.temperature <= 16) {
            return null
        }

        return state.copy(
            temperature = state.temperature - 1,
        )
    }

    /**
     * For example 29 becomes 30, while 30 or anything above it returns null.
     */
    fun computeIncreasedTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }

        if (state.temperature >= 30) {
            return null
        }

        return state.copy(
            temperature = state.temperature + 1,
        )
    }

    fun computeIncreasedWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }

        val newWindSpeed = if (state.windSpeed == WIND_SPEED_MAX) {
            WIND_SPEED_MIN
        } else {
            state.windSpeed + 1
        }

        return state.copy(
            windSpeed = newWindSpeed,
        )
    }

    fun computeToggledMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }

        val newMode = if (state.mode == MODE_COOL) {
            MODE_HEAT
        } else {
            MODE_COOL
        }

        return state.copy(
            mode = newMode,
        )
    }

    /**
     * The direction flips between 1 and 0, and any value other than 1 becomes 1.
     */
    fun computeToggledWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }

        val newWindDirection = if (state.windDirection == 1) {
            0
        } else {
            1
        }

        return state.copy(
            windDirection = newWindDirection,
        )
    }

    /**
     * This is the only transition that works while the power is off, which is how the other
     * actions become usable again.
     */
    fun togglePowerState(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(
            state = !state.state,
        )
    }

    fun decreaseTemperature() {
        val state = loadState()
        // A null result ends the call with no save and no event, so presses while off or at a
        // limit leave no trace.
        val newState = computeDecreasedTemperature(state) ?: return
        saveState(newState)
    }

    fun increaseTemperature() {
        val state = loadState()
        val newState = computeIncreasedTemperature(state) ?: return
        saveState(newState)
    }

    fun increaseWindSpeed() {
        val state = loadState()
        val newState = computeIncreasedWindSpeed(state) ?: return
        saveState(newState)
    }

    fun toggleMode() {
        val state = loadState()
        val newState = computeToggledMode(state) ?: return
        saveState(newState)
    }

    fun toggleWindDirection() {
        val state = loadState()
        val newState = computeToggledWindDirection(state) ?: return
        saveState(newState)
    }

    /**
     * This action always saves and posts, because togglePowerState never returns null.
     */
    fun togglePower() {
        val state = loadState()
        val newState = togglePowerState(state)
        saveState(newState)
    }
}
