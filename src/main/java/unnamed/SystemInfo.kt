/*
 * Supplies date, time, storage and battery values to widget code through one singleton. Every date
 * and time getter reads a single shared Calendar snapshot, so the values agree with each other
 * until refresh() replaces it with the current moment; callers refresh once and then read. Storage
 * values are read live from the data directory's file system, and two getters delegate to
 * MyAppWidgetHelper.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

object SystemInfo {
    // the property names the widgets read these by
    val year: String
        /**
         * The JvmName renames keep these property getters from clashing on the JVM with the
         * getYear()-style functions below, which would otherwise have the same signatures.
         */
        @JvmName("yearValue") get() = getYear()
    val month: String
        @JvmName("monthValue") get() = getMonth()
    val dayOfMonth: String
        @JvmName("dayOfMonthValue") get() = getDayOfMonth()
    val dayOfYear: String
        @JvmName("dayOfYearValue") get() = getDayOfYear()
    val weekOfYear: String
        @JvmName("weekOfYearValue") get() = getWeekOfYear()
    val weekdayName: String
        @JvmName("weekdayNameValue") get() = getWeekdayName()
    val widgetLabelText: String
        @JvmName("widgetLabelTextValue") get() = getWidgetLabelText()
    val hourString: String
        @JvmName("hourStringValue") get() = getHourString()
    val minuteString: String
        @JvmName("minuteStringValue") get() = getMinuteString()
    val secondString: String
        @JvmName("secondStringValue") get() = getSecondString()
    val batteryLevelText: String
        @JvmName("batteryLevelTextValue") get() = getBatteryLevelText()


    /**
     * Set at first use; only refresh() replaces it, and getWeekDates() moves it.
     */
    private var calendar: Calendar = Calendar.getInstance()


    private fun getAvailableStorageBytes(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    private fun getTotalStorageBytes(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }


    fun refresh() {
        calendar = Calendar.getInstance()
    }

    fun getMaxDayOfMonth() = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    fun getWeekdayName(): String {
        val dayOfWeek = getDayOfWeek()
        return when (dayOfWeek) {
            Calendar.SUNDAY -> StringDecoder.decrypt("")
            Calendar.MONDAY -> StringDecoder.decrypt("")
            Calendar.TUESDAY -> StringDecoder.decrypt("")
            Calendar.WEDNESDAY -> StringDecoder.decrypt("")
            Calendar.THURSDAY -> StringDecoder.decrypt("")
            Calendar.FRIDAY -> StringDecoder.decrypt("")
            Calendar.SATURDAY -> StringDecoder.decrypt("")
            else -> ""
        }
    }

    fun getAvailableStoragePercent(): Int {
        val total = getTotalStorageBytes().toFloat()
        // Float division: 8 GB free of 32 GB gives 0.25 and returns 25, truncated rather than
        // rounded; a zero total gives 0 when nothing is free and Int.MAX_VALUE otherwise.
        val ratio = getAvailableStorageBytes() / total
        return (ratio * 100).toInt()
    }

    fun getDayOfMonth(): String {
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return "$dayOfMonth"
    }

    fun getMinuteString(): String {
        val minute = calendar.get(Calendar.MINUTE)
        // Values of 10 and above come back as plain digits; below 10 the digit follows a decoded
        // prefix, so 5 becomes that prefix followed by 5.
        return if (minute >= 10) "$minute" else StringDecoder.decrypt("") + minute
    }

    fun getDayOfWeek() = calendar.get(Calendar.DAY_OF_WEEK)

    /**
     * Returns the count from MyAppWidgetHelper.getDaysLeftInYear() as text; no battery value is
     * read.
     */
    fun getBatteryLevelText() = MyAppWidgetHelper.getDaysLeftInYear().toString()
    fun getWidgetLabelText(): String {
        return MyAppWidgetHelper.getLunarDateText()
    }

    /**
     * Moves the shared calendar to the Sunday of its week and steps forward seven days, so the
     * array holds day-of-month numbers that wrap at month end, e.g. 29, 30, 31, 1, 2, 3, 4. The
     * calendar is left one week later with Sunday as first day, which later getters, getWeekOfYear
     * included, read until refresh().
     */
    fun getWeekDates(): IntArray {
        calendar.firstDayOfWeek = Calendar.SUNDAY // 将一周的第一天设置为星期日

        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY

        val weekDates = IntArray(7)
        for (i in 0..6) {
            weekDates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return weekDates
    }

    fun getYear() = "${calendar.get(Calendar.YEAR)}"

    fun getDayOfYear() = "${calendar.get(Calendar.DAY_OF_YEAR)}"

    fun getWeekdayShortName(): String {
        val dayOfWeek = getDayOfWeek()
        return when (dayOfWeek) {
            Calendar.SUNDAY -> StringDecoder.decrypt("")
            Calendar.MONDAY -> StringDecoder.decrypt("")
            Calendar.TUESDAY -> StringDecoder.decrypt("")
            Calendar.WEDNESDAY -> StringDecoder.decrypt("")
            Calendar.THURSDAY -> StringDecoder.decrypt("")
            Calendar.FRIDAY -> StringDecoder.decrypt("")
            Calendar.SATURDAY -> StringDecoder.decrypt("")
            else -> ""
        }
    }

    fun getWeekOfYear() = "${calendar.get(Calendar.WEEK_OF_YEAR)}"

    fun getSecondString(): String {
        val second = calendar.get(Calendar.SECOND)
        return if (second >= 10) "$second" else StringDecoder.decrypt("") + second
    }

    /**
     * Calendar.MONTH counts from 0, so January returns "1", with no zero padding.
     */
    fun getMonth() = "${calendar.get(Calendar.MONTH) + 1}"

    /**
     * Looks up the system service named by a decoded string, throws NullPointerException if there
     * is none, casts it to BatteryManager and returns the remaining capacity as a percent.
     */
    fun getBatteryCapacity(context: Context): Int {
        return (context.getSystemService(
            StringDecoder.decrypt("")
        ) ?: throw NullPointerException(StringDecoder.decrypt("")))
            .let { it as BatteryManager }
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun getHourString(): String {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return if (hour >= 10) "$hour" else StringDecoder.decrypt("") + hour
    }
}
