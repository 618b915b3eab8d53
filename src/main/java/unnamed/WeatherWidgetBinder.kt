/*
 * Fills a widget view with weather and device status values. The class holds no state: each call
 * reads its arguments or StepCounter, WidgetHelper and NewAppWidgetManager. bindWeather sets
 * today's block and then hands one daily entry per slot to bindDailyWeather. bindStatus writes the
 * steps, month progress, font and brightness figures, storage usage and toggle icons.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import kotlin.math.ceil

class WeatherWidgetBinder {

    /**
     * 绑定天气数据到视图上
     */
    fun bindWeather(views: View, weatherInfo: WeatherFetcher.WeatherInfo) {
        val weatherQueryDTO: WeatherQueryDto = weatherInfo.weatherQuery

        val ivTodayWeather: ImageView = views.findViewById(R.id.ivTodayWeather)
        val tvTodayWeatherNum: TextView = views.findViewById(R.id.tvTodayWeather)
        val tvTodayTemperature: TextView = views.findViewById(R.id.tvTodayTemperature)

        // Today's block is skipped when curWeather is null; a missing skycon falls back to "" for
        // both the icon lookup and the text lookup.
        weatherQueryDTO.curWeather?.let { resp ->
            val skyconDesStr = resp.skyconDes ?: ""
            ivTodayWeather.setImageResource(WeatherIconMapper.getBigWeatherIconRes(resp.skycon ?: ""))
            tvTodayWeatherNum.text = resp.temperature.toString()
            tvTodayTemperature.text = WeatherIconMapper.resolveCode(resp.skycon ?: "", skyconDesStr)
        }
        val dats = weatherQueryDTO.dailyWeather ?: emptyList()
        // All three daily slots need entries, so with fewer than three entries the daily slots
        // stay untouched even though today's block may already be set.
        if (dats.size < 3) {
            return
        }

        val temIconIv: ImageView = views.findViewById(R.id.ivTemperature)
        val tvData: TextView = views.findViewById(R.id.tvDay)
        val maxMixTemperatureTv: TextView = views.findViewById(R.id.tvMaxMinTemperature)
        bindDailyWeather(dats, temIconIv, maxMixTemperatureTv, tvData, 0)

        val temIconIv2: ImageView = views.findViewById(R.id.ivTemperature2)
        val tvData2: TextView = views.findViewById(R.id.tvDay2)
        val maxMixTemperatureTv2: TextView = views.findViewById(R.id.tvMaxMinTemperature2)
        bindDailyWeather(dats, temIconIv2, maxMixTemperatureTv2, tvData2, 1)

        val temIconIv3: ImageView = views.findViewById(R.id.ivTemperature3)
        val tvData3: TextView = views.findViewById(R.id.tvDay3)
        val maxMixTemperatureTv3: TextView = views.findViewById(R.id.tvMaxMinTemperature3)
        bindDailyWeather(dats, temIconIv3, maxMixTemperatureTv3, tvData3, 2)
    }

    //设置某一天的天气数据，i 大于 0 时同时设置星期
    private fun bindDailyWeather(
        dats: List<WeatherQueryDailyWeather>,
        temIconIv: ImageView,
        maxMixTemperatureTv: TextView,
        tvData: TextView,
        i: Int
    ) {
        // i is always 0, 1 or 2 here, and the size check in bindWeather keeps it in range.
        val item = dats[i]
        val skycon = item.skycon ?: ""
        temIconIv.setImageResource(WeatherIconMapper.getWeatherTagRes(skycon))
        // A missing min or max shows as 0; for example, min 12 and max 20 give "12/20".
        val mix = item.temperatureMin ?: 0
        val max = item.temperatureMax ?: 0
        maxMixTemperatureTv.text = "$mix/$max"
        // Slot 0 leaves tvData unchanged. For later slots, i days are added to today and the
        // weekday is read back, so Friday with i = 2 gives SUNDAY.
        if (i >= 1){
            val tmr = Calendar.getInstance()
            tmr.add(Calendar.DAY_OF_WEEK, i)
            val day = tmr.get(Calendar.DAY_OF_WEEK)
            // All seven weekday constants are matched, so res is always replaced.
            var res = ""
            when (day) {
                Calendar.MONDAY -> res = StringVendor.apply("")
                Calendar.TUESDAY -> res = StringVendor.apply("")
                Calendar.WEDNESDAY -> res = StringVendor.apply("")
                Calendar.THURSDAY -> res = StringVendor.apply("")
                Calendar.FRIDAY -> res = StringVendor.apply("")
                Calendar.SATURDAY -> res = StringVendor.apply("")
                Calendar.SUNDAY -> res = StringVendor.apply("")
            }
            tvData.text = res
        }
    }

    fun bindStatus(views: View) {
        //获取当日步数
        val step = StepCounter.todaySteps
        views.findViewById<TextView>(R.id.tvTodayStep).text = step.toString()
        // step * 1f forces float division against a 10000-step target, so 2500 steps gives 0.25 *
        // 100 = 25.
        views.findViewById<SimpleHorizontalProgressBar>(R.id.pbTodayStep)
            .setProgress(step * 1f / 10000 * 100)

        views.findViewById<TextView>(R.id.tvMonthLast).text = StringVendor.apply("") + WidgetHelper.daysLeftInMonth + ""
        views.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast).setProgress(WidgetHelper.monthProgress)

        val functionState = NewAppWidgetManager.getStorageState()
        // count only sets the brightness text, while page drives both the font text and the font
        // bar.
        views.findViewById<TextView>(R.id.tvBrightness).text = "${functionState.count}%"
        views.findViewById<TextView>(R.id.tvFont).text = "${functionState.page}%"
        views.findViewById<SimpleHorizontalProgressBar>(R.id.pbFont).setProgress(functionState.page * 1.0f)

        views.findViewById<CircularProgressBar>(R.id.pbStorage).progress = functionState.internalStorageRef.page * 1.0f
        views.findViewById<TextView>(R.id.tvStorage).text = formatStorageUsage(
            functionState.internalStorageRef.used,
            functionState.internalStorageRef.totalStorage()
        )

        //蓝牙
        views.findViewById<ImageView>(R.id.ivBluetooth).setImageResource(
            if (functionState.isLocked) R.mipmap.ic_super_widget_smart_purple_bluetooth_s
            else R.mipmap.ic_super_widget_smart_purple_bluetooth
        )
        //移动网络
        views.findViewById<ImageView>(R.id.ivCellular).setImageResource(
            if (functionState.isVisible) R.mipmap.ic_super_widget_smart_purple_4g_s
            else R.mipmap.ic_super_widget_smart_purple_4g
        )
        //wifi
        views.findViewById<ImageView>(R.id.ivWifi).setImageResource(
            if (functionState.isEnabled) R.mipmap.ic_super_widget_smart_purple_wifi_s
            else R.mipmap.ic_super_widget_smart_purple_wifi
        )
    }

    private fun formatStorageUsage(used: Long, total: Long): String {
        // 1024^3 = 1073741824 still fits in an Int, and the divisions below are done in Double.
        val GIGABYTE = 1024 * 1024 * 1024 // 1 GB
        val usedGB = used.toDouble() / GIGABYTE
        val totalGB = total.toDouble() / GIGABYTE
        // Each value is rounded up separately, so 5.3 GB used of 63.9 GB gives "6/64" before the
        // suffix.
        return "${ceil(usedGB).toInt()}/${ceil(totalGB).toInt()}" + StringVendor.apply("")
    }
}
