/*
 * Reads the current date and time from a new default Calendar on every call and returns fields as
 * text or numbers for display. Month is shifted to start at 1. Hour, minute and second below 10
 * get a decoded prefix. The weekday index maps to decoded labels, and getWeekDates walks the
 * current week starting on Sunday. No state is shared between calls, so values from separate
 * methods can come from different instants, for example on either side of midnight.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

class CalendarUtils {
    /**
     * 年
     */
    fun getYearText() : String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        return year.toString()
    }

    /**
     * 月
     */
    fun getMonthText() : String{
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so January reads as 0 and becomes "1".
        val month = calendar.get(Calendar.MONTH) + 1
        return month.toString()
    }

    /**
     * 日
     */
    fun getDayText() : String{
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return day.toString()
    }

    /**
     * 本月有多少天
     */
    fun getActualMaxDayOfMonth(): Int {
        val calendar = Calendar.getInstance()
        // The length of the current month, for example 29 for February in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 星期几 (返回值：1=星期日, 2=星期一, ..., 7=星期六)
     */
    fun getWeekdayIndex(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 星期几对应的文本
     */
    fun getWeekdayText(): String {
        // Matches the 1–7 index from getWeekdayIndex against the Calendar constants. The else
        // branch returns an empty string for any other value.
        return when (getWeekdayIndex()) {
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            Calendar.SUNDAY -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 返回本周7天的日期数组
     * @return IntArray 本周7天的日期数组，按日历顺序排列
     */
    fun getWeekDates(): IntArray {
        // Moves this Calendar to the Sunday of the current week and then steps forward one day at
        // a time.
        val calendar = Calendar.getInstance()
        // 将日历设置为周日开始
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // 设置日历为本周的第一天（周日）
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val dates = IntArray(7)
        for (i in 0..6) {
            // Day-of-month values wrap past the month end. If Sunday is the 29th of a 30-day
            // month, the array is 29, 30, 1, 2, 3, 4, 5.
            dates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return dates
    }


    fun getWidgetVersion(): String {
        // Returns the result of MyAppWidgetHelper.getDaysLeftInYear() as a string.
        return MyAppWidgetHelper.getDaysLeftInYear().toString()
    }


    /**
     * 时
     */
    fun getHourText(): String {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Two-digit values are returned as they are, and single digits get the decoded prefix. For
        // example, hour 7 becomes the prefix followed by "7".
        return if (hour >= 10) {
            hour.toString()
        } else {
            StringDecoder.decode("") + hour.toString()
        }

    }

    /**
     * 分
     */
    fun getMinuteText(): String {
        val calendar = Calendar.getInstance()
        val minute = calendar.get(Calendar.MINUTE)
        return if (minute >= 10) {
            minute.toString()
        } else {
            StringDecoder.decode("") + minute.toString()
        }
    }

    /**
     * 秒
     */
    fun getSecondText(): String {
        val calendar = Calendar.getInstance()
        val second = calendar.get(Calendar.SECOND)
        return if (second >= 10) {
            second.toString()
        } else {
            StringDecoder.decode("") + second.toString()
        }
    }

}
