package com.dalritro.pipi.wallpaper.textlock

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The text lock's pattern rules: drawing the pattern twice to set it, and checking it to unlock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PatternHelperTest {

    private val states = mutableListOf<LockViewState>()
    private lateinit var helper: PatternHelper

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        helper = PatternHelper()
    }

    @Test
    fun settingNeedsTheSamePatternTwice() {
        helper.validateForSetting(listOf(0, 1, 2)) { states += it }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST), states)
        assertTrue(helper.firstDrawDone)

        helper.validateForSetting(listOf(0, 4, 8)) { states += it }
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, states.last())
        assertFalse(helper.isConfirmed)
        assertFalse(helper.firstDrawDone)
    }

    @Test
    fun aPatternOfOnePointIsNotTaken() {
        helper.validateForSetting(listOf(4)) { states += it }
        assertTrue(states.isEmpty())
        assertFalse(helper.firstDrawDone)
        // the next full pattern is still the first one
        helper.validateForSetting(listOf(4, 5)) { states += it }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST), states)
    }

    @Test
    fun shortUnlockTriesCountAsErrorsAndOfferForgotAfterTwo() {
        // (a full pattern is checked against the saved one through AesCipher, whose hidden cipher
        // name stops it here; a pattern under two points is refused before that)
        helper.validateForChecking(listOf(7)) { states += it }
        assertFalse(helper.isForgotEnabled)
        assertFalse(helper.settingSuccess)
        helper.validateForChecking(emptyList()) { states += it }
        assertTrue(helper.isForgotEnabled)
        assertTrue(states.isEmpty())

        helper.reset()
        assertFalse(helper.isForgotEnabled)
    }
}
