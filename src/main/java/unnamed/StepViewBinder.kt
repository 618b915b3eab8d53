/*
 * Fills a step-counter view: today's step count as text from StepCounter, plus the days left in
 * the month as text and the month's progress on a horizontal bar, both from WidgetHelper.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

/**
 * 计步器视图绑定器
 */
class StepViewBinder {

    fun bindView(contentView: View) {
        contentView.findViewById<TextView>(R.id.tvTodayStep).text = StepCounter.getTodaySteps().toString()

        val tvMonthLast = contentView.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = contentView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = StringDecoder.decrypt("") + WidgetHelper.getDaysLeftInMonth() + ""
        pbMonthLast.progress = WidgetHelper.getMonthProgress()
    }

}
