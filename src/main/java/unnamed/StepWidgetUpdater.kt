/*
 * Fills a step widget view with today's step count, the days left in the month along with a month
 * progress bar, and the days left in the year.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StepWidgetUpdater {
    /**
     * root must contain all four ids, because a missing view makes the property assignments below
     * throw.
     */
    fun updateStepViews(root: View) {
        val tvStep = root.findViewById<TextView>(R.id.tvTodayStep)
        val tvMonthLast = root.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)

        val tvDayLeft = root.findViewById<TextView>(R.id.tvLeftDay)

        tvStep.text = StepCounter.getTodaySteps().toString()

        tvMonthLast.text = StringDecoder.decrypt("") + WidgetHelper.getDaysLeftInMonth() + """
        """.trimIndent()
        pbMonthLast.progress = WidgetHelper.getMonthProgress()
        tvDayLeft.text = MyAppWidgetHelper
            .getDaysLeftInYear().toString()

    }
}
