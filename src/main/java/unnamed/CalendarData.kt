package unnamed

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.blankj.utilcode.util.Utils
import java.util.Calendar

/**
 * Today's date in the pieces the date widgets show (year, month, day, weekday, lunar date, day and week of the
 * year) and the battery level; [refresh] reads the clock again.
 */
object CalendarData {
    private val WEEKDAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    private var calendar: Calendar = Calendar.getInstance()

    fun refresh() {
        calendar = Calendar.getInstance()
    }

    fun getYearText(): String = calendar.get(Calendar.YEAR).toString()

    fun getMonthText(): String = (calendar.get(Calendar.MONTH) + 1).toString()

    fun getDayText(): String = calendar.get(Calendar.DAY_OF_MONTH).toString()

    fun getWeekdayName(): String = WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]

    fun getDayOfYear(): Int = calendar.get(Calendar.DAY_OF_YEAR)

    fun getWeekOfYear(): Int = calendar.get(Calendar.WEEK_OF_YEAR)

    /** The lunar month and day, e.g. 正月初一. */
    fun getLunarMonthDay(): String {
        val lunar = LunarCalendar.solarToLunar(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
        )
        return LunarCalendar.lunarMonthName(lunar[1], lunar[3] == 1) + LunarCalendar.lunarDayName(lunar[2])
    }

    /** The battery level in percent, from the sticky battery broadcast. */
    fun getBatteryLevelText(): String {
        val intent: Intent? = Utils.getApp().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        return if (level < 0 || scale <= 0) "" else (level * 100 / scale).toString()
    }
}
