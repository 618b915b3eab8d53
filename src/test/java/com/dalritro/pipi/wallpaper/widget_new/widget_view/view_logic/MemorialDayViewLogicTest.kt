/*
 * Wraps a cycle and a start time in a MemorialDayConfig and runs MemorialDayViewLogic.updateInfo
 * on an inflated memorial layout. It then reads the logic's days field. By the test names, cycle 0
 * is one-off, 1 is yearly, 2 is monthly and 3 is weekly. Expected values are derived from today's
 * date rather than fixed.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.app.Application
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/** Countdown / memorial day: the days the memorial widgets show for each repeat cycle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemorialDayViewLogicTest {

    private val today = LocalDate.now()

    private fun daysShown(cycle: Int, date: LocalDate, time: LocalTime = LocalTime.of(9, 30)): Int {
        val context = RuntimeEnvironment.getApplication()
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        // The date and time become epoch millis in the default zone, the form that
        // MemorialDaySetting takes.
        val millis = date.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val logic = MemorialDayViewLogic()
        logic.updateInfo(view, context, MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycle, millis)))
        return logic.days
    }

    @Test
    fun oneOffDayCountsUpAfterwardsAndDownBefore() {
        // One-off dates: 100 days ago gives -100, and 40 days ahead gives 40.
        assertEquals(-100, daysShown(0, today.minusDays(100)))
        assertEquals(40, daysShown(0, today.plusDays(40)))
    }

    @Test
    fun yearlyDayThatHasPassedCountsToNextYear() {
        val passed = today.minusDays(10).minusYears(3)
        // The anniversary moves into this year, and on to next year if it has already passed. A
        // date ten days back therefore comes out 355 or 356 days ahead, depending on leap days.
        val next = passed.withYear(today.year).let { if (it.isBefore(today)) it.plusYears(1) else it }
        assertEquals(ChronoUnit.DAYS.between(today, next).toInt(), daysShown(1, passed))
    }

    @Test
    fun yearlyDayThatIsTodayShowsZeroWhateverTheHour() {
        // Midnight of today's date has already passed, yet it still counts as 0, so the comparison
        // goes by calendar date and not by instant.
        assertEquals(0, daysShown(1, today.minusYears(3), LocalTime.MIDNIGHT))
    }

    @Test
    fun monthlyDayThatHasPassedThisMonthCountsToNextMonth() {
        val first = today.with(TemporalAdjusters.firstDayOfMonth()).minusMonths(5)
        // The 1st of a month five months back: unless today is the 1st, the next occurrence is the
        // 1st of next month. On the 20th of a 30-day month that is 11 days.
        val expected = if (today.dayOfMonth == 1) 0 else
            ChronoUnit.DAYS.between(today, today.with(TemporalAdjusters.firstDayOfNextMonth())).toInt()
        assertEquals(expected, daysShown(2, first))
    }

    @Test
    fun weeklyDayIsWithinTheComingWeek() {
        // Eight days back, 7 + 1, falls on the same weekday as yesterday, so the next occurrence
        // is 6 days ahead.
        val lastWeek = today.minusDays(8) // one day of the week before today's
        assertEquals(6, daysShown(3, lastWeek))
    }
}
