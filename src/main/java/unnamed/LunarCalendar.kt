package unnamed

/**
 * Chinese lunar calendar for 1900..2049: solar date → lunar date, month lengths and the Chinese names of lunar
 * months and days. Each year's entry packs the big (30-day) months in bits 15..4, the leap month in bits 3..0 and
 * the leap month's size in bit 16. Day 0 is 1900-01-31, lunar 1900-01-01.
 */
object LunarCalendar {
    private val LUNAR_INFO = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
    )
    private const val FIRST_YEAR = 1900
    private val NUMBERS = arrayOf("", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val MONTH_NAMES = arrayOf("", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")

    private fun info(year: Int): Int = LUNAR_INFO[year - FIRST_YEAR]

    /** The leap month of lunar [year] (1..12), or 0 when the year has none. */
    private fun leapMonth(year: Int): Int = info(year) and 0xf

    private fun leapDays(year: Int): Int =
        if (leapMonth(year) == 0) 0 else if (info(year) and 0x10000 != 0) 30 else 29

    private fun yearDays(year: Int): Int {
        var sum = 348
        var bit = 0x8000
        while (bit > 0x8) {
            if (info(year) and bit != 0) sum++
            bit = bit shr 1
        }
        return sum + leapDays(year)
    }

    /** Days (29 or 30) of the ordinary lunar [month] of lunar [year]. */
    @JvmStatic
    fun daysInLunarMonth(year: Int, month: Int): Int =
        if (info(year) and (0x10000 shr month) != 0) 30 else 29

    /**
     * The lunar date of the solar date [year]-[month]-[day] (month 1..12): `[lunarYear, lunarMonth, lunarDay, leap]`
     * with leap = 1 when the month is the year's leap month.
     */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val base = java.util.GregorianCalendar(FIRST_YEAR, 0, 31)
        val date = java.util.GregorianCalendar(year, month - 1, day)
        base.timeZone = java.util.TimeZone.getTimeZone("UTC")
        date.timeZone = java.util.TimeZone.getTimeZone("UTC")
        var offset = ((date.timeInMillis - base.timeInMillis) / 86_400_000L).toInt()

        var lunarYear = FIRST_YEAR
        while (offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear)
            lunarYear++
        }
        val leap = leapMonth(lunarYear)
        var lunarMonth = 1
        var isLeap = false
        while (true) {
            val days = if (isLeap) leapDays(lunarYear) else daysInLunarMonth(lunarYear, lunarMonth)
            if (offset < days) break
            offset -= days
            if (!isLeap && leap == lunarMonth) {
                isLeap = true
            } else {
                isLeap = false
                lunarMonth++
            }
        }
        return intArrayOf(lunarYear, lunarMonth, offset + 1, if (isLeap) 1 else 0)
    }

    /** Same as [solarToLunar]. */
    @JvmStatic
    fun toLunar(year: Int, month: Int, day: Int): IntArray = solarToLunar(year, month, day)

    /** The name of lunar [month]: 正月 ... 冬月, 腊月; 闰 before it for a leap month. */
    @JvmStatic
    fun lunarMonthName(month: Int, leap: Boolean): String =
        (if (leap) "闰" else "") + MONTH_NAMES[month] + "月"

    /** The name of lunar [day]: 初一 ... 初十, 十一 ... 二十, 廿一 ... 三十. */
    @JvmStatic
    fun lunarDayName(day: Int): String = when {
        day <= 10 -> "初" + NUMBERS[day]
        day < 20 -> "十" + NUMBERS[day - 10]
        day == 20 -> "二十"
        day < 30 -> "廿" + NUMBERS[day - 20]
        else -> "三十"
    }

    /** Same as [lunarDayName]. */
    @JvmStatic
    fun getLunarDayName(day: Int): String = lunarDayName(day)

    /** A number 1..39 in Chinese numerals: 一, 十, 十二, 二十一. */
    @JvmStatic
    fun toLunarText(number: Int): String {
        val tens = number / 10
        val ones = number % 10
        return when {
            tens == 0 -> NUMBERS[ones]
            tens == 1 -> "十" + NUMBERS[ones]
            else -> NUMBERS[tens] + "十" + NUMBERS[ones]
        }
    }
}
