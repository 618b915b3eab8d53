/*
 * Gives KulomiHelper.setView a frame holding four TextViews with the ids it fills, then compares
 * each text with values computed from the clock and LunarCalendar.
 */
package unnamed

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** The Kulomi super clock (KulomiWidgetProvider, KulomiDetailView): its face shows the time, weekday and lunar date. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KulomiHelperTest {

    @Test
    fun clockFaceShowsTimeWeekdayAndLunarDate() {
        val context = RuntimeEnvironment.getApplication()
        val face = FrameLayout(context)
        // Plain TextViews under the widget's ids are enough for setView to find its targets.
        listOf(R.id.tvTime, R.id.tvDate, R.id.tvWeek, R.id.tvLunar).forEach { id ->
            face.addView(TextView(context).apply { this.id = id })
        }

        // Formats 24-hour time with two digits, so 9:05 becomes "09:05".
        val hhmm = { c: Calendar -> String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) }
        val before = hhmm(Calendar.getInstance())
        KulomiHelper().setView(face)
        val now = Calendar.getInstance()
        val lunar = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
        // the minute may turn over while the face is drawn
        assertEquals(true, face.findViewById<TextView>(R.id.tvTime).text.toString() in setOf(before, hhmm(now)))
        // Calendar.MONTH counts from 0, hence the +1, so March 7 gives "3月7日".
        assertEquals("${now.get(Calendar.MONTH) + 1}月${now.get(Calendar.DAY_OF_MONTH)}日", face.findViewById<TextView>(R.id.tvDate).text.toString())
        // solarToLunar returns the year, month, day and a leap flag, and a flag of 1 selects the
        // leap month's name.
        assertEquals(LunarCalendar.lunarMonthName(lunar[1], lunar[3] == 1) + LunarCalendar.lunarDayName(lunar[2]),
            face.findViewById<TextView>(R.id.tvLunar).text.toString())
        // Only the weekday's prefix is checked.
        assertEquals(true, face.findViewById<TextView>(R.id.tvWeek).text.startsWith("星期"))
    }
}
