/*
 * Clears the SPUtils preferences before each test, then presses the singleton remote's keys and
 * reads loadState back. The temperature stops at 30 going up and at 16 going down. While the power
 * is off, the temperature and wind-speed keys leave the saved state unchanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The creativity air-conditioner widget's remote: its keys change the saved state within the allowed range. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AirConditionerWidgetManagerTest {

    private val remote = AirConditionerWidgetManager.getLazyInstance()

    @Before
    fun clearState() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
    }

    @Test
    fun temperatureStaysBetween16And30AndKeysDoNothingWhenOff() {
        // Six presses end at 30, the upper bound, and go no higher.
        repeat(6) { remote.increaseTemperature() }
        assertEquals(30, remote.loadState().temperature)

        remote.togglePower()
        assertFalse(remote.loadState().state)
        remote.decreaseTemperature()
        remote.changeWindSpeed()
        assertEquals(30, remote.loadState().temperature)
        // The wind speed is still 3, because the press while off did nothing.
        assertEquals(3, remote.loadState().windSpeed)

        remote.togglePower()
        repeat(20) { remote.decreaseTemperature() }
        assertEquals(16, remote.loadState().temperature)
        remote.changeWindSpeed()
        // From speed 3 the next press wraps round to 1.
        assertEquals(1, remote.loadState().windSpeed)
    }
}
