package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Lunar dates the calendar and clock widgets show (LunarCalendar, used by MyAppWidgetHelper and DialViewLogic). */
class LunarCalendarTest {

    @Test
    fun springFestivalsAndMidAutumn() {
        // Spring Festival (1st day of the 1st month) and Mid-Autumn (8/15) of known years
        assertArrayEquals(intArrayOf(2024, 1, 1, 0), LunarCalendar.solarToLunar(2024, 2, 10))
        assertArrayEquals(intArrayOf(2023, 1, 1, 0), LunarCalendar.solarToLunar(2023, 1, 22))
        assertArrayEquals(intArrayOf(2025, 1, 1, 0), LunarCalendar.solarToLunar(2025, 1, 29))
        assertArrayEquals(intArrayOf(2024, 8, 15, 0), LunarCalendar.solarToLunar(2024, 9, 17))
        // the day before a Spring Festival is the last day of the old year's 12th month
        assertArrayEquals(intArrayOf(2023, 12, 30, 0), LunarCalendar.solarToLunar(2024, 2, 9))
    }

    @Test
    fun leapMonthIsMarked() {
        // 2023 has a leap 2nd month starting on 2023-03-22; 2025 a leap 6th month starting on 2025-07-25
        assertArrayEquals(intArrayOf(2023, 2, 1, 1), LunarCalendar.solarToLunar(2023, 3, 22))
        assertArrayEquals(intArrayOf(2023, 2, 30, 0), LunarCalendar.solarToLunar(2023, 3, 21))
        assertArrayEquals(intArrayOf(2025, 6, 1, 1), LunarCalendar.solarToLunar(2025, 7, 25))
        assertArrayEquals(intArrayOf(2023, 3, 1, 0), LunarCalendar.solarToLunar(2023, 4, 20))
    }

    @Test
    fun namesOfMonthsDaysAndNumbers() {
        assertEquals("正月", LunarCalendar.lunarMonthName(1, false))
        assertEquals("闰二月", LunarCalendar.lunarMonthName(2, true))
        assertEquals("腊月", LunarCalendar.lunarMonthName(12, false))
        assertEquals("初一", LunarCalendar.lunarDayName(1))
        assertEquals("初十", LunarCalendar.lunarDayName(10))
        assertEquals("十五", LunarCalendar.getLunarDayName(15))
        assertEquals("二十", LunarCalendar.lunarDayName(20))
        assertEquals("廿一", LunarCalendar.lunarDayName(21))
        assertEquals("三十", LunarCalendar.lunarDayName(30))
        assertEquals("十二", LunarCalendar.toLunarText(12))
        assertEquals("二十一", LunarCalendar.toLunarText(21))
    }

    @Test
    fun monthLengthsAddUpToTheYear() {
        // 2023 (leap year of 13 months) has 384 days: 12 ordinary months + the leap 2nd month
        val ordinary = (1..12).sumOf { LunarCalendar.daysInLunarMonth(2023, it) }
        val leapStart = java.util.GregorianCalendar(2023, 2, 22).timeInMillis
        val nextStart = java.util.GregorianCalendar(2023, 3, 20).timeInMillis
        val leapDays = ((nextStart - leapStart) / 86_400_000L).toInt()
        assertEquals(384, ordinary + leapDays)
    }
}
