/*
 * Fills a dashboard widget view with today's step count, a storage-usage gauge and the days left
 * in the month. bindViews looks up each view by id and sets its value directly. Percentages are
 * shown with SpanUtils, which pairs a 12sp number with a 10sp suffix.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

class StepStorageBinder  {
    fun bindViews(root: View) {
        root.findViewById<TextView>(R.id.tvTodayStep)
            .setText(StepCounter.getStepCount().toString())
        val pbStep = root.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
        val tvStepRate = root.findViewById<TextView>(R.id.tvStepRate)

        val pbStorage = root.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvStorage = root.findViewById<TextView>(R.id.tvStorage)
        val storageState = NewAppWidgetManager.getStorageState()
        // The step sector bar and its rate text both show storageState.page, not the step count
        // set above.
        pbStep.setProgress(storageState.page.toFloat())
        SpanUtils.with(tvStepRate)
            .append(storageState.page.toString())
            .setFontSize(12, true)
            .append(StringDecoder.decrypt(""))
            .setFontSize(10, true)
            .create()
        //占用率
        val progress =
            100f - storageState.internalStorageRef.availableSpace * 100f / storageState.internalStorageRef.totalSpace.toFloat()
        // This is the percent of internal storage in use: 32 available of 128 total gives 100 − 25
        // = 75. A total of zero makes the division non-finite.
        pbStorage.setProgress(progress)
        SpanUtils.with(tvStorage)
            .append(progress.toInt().toString())
            .setFontSize(12, true)
            .append(StringDecoder.decrypt(""))
            .setFontSize(10, true)
            .create()


        val tvMonthLast = root.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // The days-left text and the month progress bar both come from WidgetHelper.
        tvMonthLast.setText(StringDecoder.decrypt("") + WidgetHelper.daysLeftInMonth + "")
        pbMonthLast.setProgress(WidgetHelper.monthProgress)
    }
}
