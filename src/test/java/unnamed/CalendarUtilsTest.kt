/*
 * Compares the week rows of CalendarUtils and SystemInfo with java.time's days of the month, from
 * the Sunday on or before today.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** Calendar weeks: the week row the calendar widgets show runs Sunday to Saturday and holds today. */
class CalendarUtilsTest {

    @Test
    fun weekRowRunsFromSundayAndHoldsToday() {
        val today = LocalDate.now()
        // On a Sunday, previousOrSame gives today itself. A Wednesday the 10th gives Sunday the
        // 7th, so the expected row is 7 to 13, and a row crossing months reads, for example, 30,
        // 31, 1, and so on.
        val sunday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        val expected = IntArray(7) { sunday.plusDays(it.toLong()).dayOfMonth }

        val calendarUtils = CalendarUtils()
        assertEquals(expected.toList(), calendarUtils.getWeekDates().toList())
        // getWeekdayIndex is 1-based, so a Sunday gives 1, which is row position 0.
        assertEquals(today.dayOfMonth, calendarUtils.getWeekDates()[calendarUtils.getWeekdayIndex() - 1])
        SystemInfo.refresh()
        assertEquals(expected.toList(), SystemInfo.getWeekDates().toList())
    }
}
