/*
 * Fills a widget view with live figures. These are a sector gauge and text for the storage state's
 * page value, a sector gauge and text for internal storage, today's step count, days left in the
 * month with its progress bar, and time until year end. Each field is looked up by id on the given
 * view, so the view must contain all of them.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

/**
 * 组件视图更新工具类，处理所有动态数据绑定
 */
class WidgetViewUpdater {

    fun refreshStats(view: View) {
        val pbCpu = view.findViewById<SimpleSectorProgressBar>(R.id.pbCpu)
        val tvCpu = view.findViewById<TextView>(R.id.tvCpu)
        val pbRam = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvRam = view.findViewById<TextView>(R.id.tvStorage)
        val xPanelInfo = NewAppWidgetManager.getStorageState()
        val cpuUse = xPanelInfo.page
        pbCpu.setProgress(cpuUse.toFloat())
        SpanUtils.with(tvCpu).append(cpuUse.toString()).setFontSize(12, true)
            .append(StringDecoder.decrypt("")).setFontSize(10, true).create()
        // Percentage left unused: for example, used 30 of a total of 120 gives 100 - 25 = 75,
        // shown truncated to an integer.
        val ramUse = 100.0f - xPanelInfo.internalStorageRef.used * 100.0f /
                xPanelInfo.internalStorageRef.totalBytes
        pbRam.setProgress(ramUse)
        SpanUtils.with(tvRam).append(ramUse.toInt().toString()).setFontSize(12, true)
            .append(StringDecoder.decrypt("")).setFontSize(10, true).create()
        val stepCount = StepCounter.getTodayStep()
        view.findViewById<TextView>(R.id.tvTodayStep).setText(stepCount.toString())
        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.setText(StringDecoder.decrypt("") + WidgetHelper
            .getDaysLeftInMonth() + "")
        pbMonthLast.setProgress(WidgetHelper.getMonthProgress())
        val tvYearLast = view.findViewById<TextView>(R.id.tvYearLast)
        val yearTicks = WidgetHelper.getTimeUntilYearEnd()
        // Text is written only when at least three values come back, and it joins the first three.
        if (yearTicks.size >= 3) {
            tvYearLast.setText(yearTicks[0].toString() + "" + yearTicks[1] + "" +
                    yearTicks[2] + "")
        }
    }

}
