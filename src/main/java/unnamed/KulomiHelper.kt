package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import java.util.Calendar

/**
 * Fills the Kulomi super widget's clock face (time, date, weekday, lunar date) before it is shown in the detail
 * page ([bindView]) or captured into the desktop widget ([setView]).
 */
class KulomiHelper {

    fun bindView(view: View) = setView(view)

    fun setView(view: View) {
        CalendarInfo.refresh()
        view.findViewById<TextView>(R.id.tvTime)?.text = "${CalendarInfo.hourString}:${CalendarInfo.minuteString}"
        view.findViewById<TextView>(R.id.tvDate)?.text = "${CalendarInfo.month}月${CalendarInfo.dayOfMonth}日"
        view.findViewById<TextView>(R.id.tvWeek)?.text = CalendarInfo.weekdayName
        val c = Calendar.getInstance()
        val lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        view.findViewById<TextView>(R.id.tvLunar)?.text =
            LunarCalendar.lunarMonthName(lunar[1], lunar[3] == 1) + LunarCalendar.lunarDayName(lunar[2])
    }
}
