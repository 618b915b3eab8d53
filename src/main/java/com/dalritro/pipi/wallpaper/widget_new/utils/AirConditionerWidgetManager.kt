/*
 * Keeps an air-conditioner widget's state as JSON in SharedPreferences and changes it one step at
 * a time. Each public action loads the stored state and derives a new copy through its matching
 * *State function. If a copy comes back, the action saves it and posts it on EventBus so
 * subscribers can redraw. The *State functions return null when the unit is off or a limit is
 * reached, and then nothing is saved or posted. Only the power toggle always applies. One shared
 * instance is reached through INSTANCE.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus

import unnamed.StringDecoder

class AirConditionerWidgetManager private constructor() {
    /**
     * Subscribers get the state object itself as the event.
     */
    private fun postStateChange(model: AirConditionerWidgetState) {
        EventBus.getDefault().post(model)
    }

    /**
     * Saves before posting, so a subscriber that calls loadState sees the new value.
     */
    private fun saveState(model: AirConditionerWidgetState) {
        SPUtils.getInstance().put(STATE_PREF_KEY, GsonUtils.toJson(model))
        postStateChange(model)
    }

    fun decreaseTemperature() {
        val model = loadState()
        val newState = lowerTemperatureState(model) ?: return
        saveState(newState)
    }

    fun toggleMode() {
        val model = loadState()
        val newState = toggleModeState(model) ?: return
        saveState(newState)
    }

    /**
     * Works only while on, with a floor of 16: off gives null, 16 gives null, and 22 gives 21.
     */
    fun lowerTemperatureState(model: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!model.state) {
            return null
        }


        if (model.temperature <= 16) {
            return null
        }


        return model.copy(temperature = model.temperature - 1)
    }

    /**
     * Cycles from MIN_WIND_SPEED to MAX_WIND_SPEED and wraps, so 1 goes to 2, 2 to 3, and 3 back
     * to 1.
     */
    fun nextWindSpeedState(model: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!model.state) {
            return null
        }


        return model.copy(
            windSpeed = if (model.windSpeed == MAX_WIND_SPEED) MIN_WIND_SPEED else model.windSpeed + 1
        )
    }

    fun changeWindSpeed() {
        val model = loadState()
        val newState = nextWindSpeedState(model) ?: return
        saveState(newState)
    }

    /**
     * Never returns null and ignores the current power, so this is the only change allowed while
     * the unit is off.
     */
    fun togglePowerState(model: AirConditionerWidgetState): AirConditionerWidgetState {
        return model.copy(state = !model.state)
    }

    fun loadState(): AirConditionerWidgetState {
        // An empty string means nothing has been saved yet, so the data class defaults are used.
        val json = SPUtils.getInstance().getString(STATE_PREF_KEY, "")
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson<AirConditionerWidgetState>(
                json,
                AirConditionerWidgetState::class.java
            )
        }
    }

    fun toggleWindDirection() {
        val model = loadState()
        val newState = toggleWindDirectionState(model) ?: return
        saveState(newState)
    }

    fun increaseTemperature() {
        val model = loadState()
        val newState = raiseTemperatureState(model) ?: return
        saveState(newState)
    }

    /**
     * A value equal to SWING_WIND_DIRECTION becomes 0, and any other value, 0 included, becomes
     * SWING_WIND_DIRECTION.
     */
    fun toggleWindDirectionState(model: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!model.state) {
            return null
        }


        return model.copy(
            windDirection = if (model.windDirection == SWING_WIND_DIRECTION) 0 else SWING_WIND_DIRECTION
        )
    }

    fun toggleModeState(model: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!model.state) {
            return null
        }


        // Mode 1 becomes 2, and any other stored mode, 2 included, becomes 1.
        return model.copy(mode = if (model.mode == 1) 2 else 1)
    }

    fun togglePower() {
        val model = loadState()
        val newState = togglePowerState(model)
        saveState(newState)
    }

    /**
     * Works only while on, with a ceiling of 30: 30 gives null and 25 gives 26.
     */
    fun raiseTemperatureState(model: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!model.state) {
            return null
        }


        if (model.temperature >= 30) {
            return null
        }


        return model.copy(temperature = model.temperature + 1)
    }

    companion object {
        const val MODE_COOL: Int = 2
        const val MODE_HEAT: Int = 2
        const val SWING_WIND_DIRECTION: Int = 1
        const val MAX_WIND_SPEED: Int = 3
        const val MIN_WIND_SPEED: Int = 1
        /**
         * Built on first access under a lock, so callers racing to be first still share one
         * instance.
         */
        val INSTANCE: AirConditionerWidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirConditionerWidgetManager()
        }

        /** Same as [INSTANCE]. */
        fun getLazyInstance(): AirConditionerWidgetManager = INSTANCE
        /**
         * Preference key under which the JSON state is stored and read.
         */
        private val STATE_PREF_KEY = StringDecoder.decrypt("")
    }
}
