/*
 * Fills an inflated widget layout with weather data and tints connectivity icons from the shared
 * widget storage state. bindWeather writes the current conditions first, then hands three forecast
 * days to the private bind helper, one row of views per day. Icon choices and the condition text
 * come from WeatherIconMapper. Date labels come from TimeUtils formatting a Calendar moved forward
 * from the current time.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import kotlin.math.ceil

class WidgetViewBinder {
    fun bindWeather(viewLayout: View, weatherInfo: WeatherFetcher.WeatherInfo) {
        val weather = weatherInfo.weatherQuery

        //今日
        val ivTodayWeather = viewLayout.findViewById<ImageView>(R.id.ivTodayWeather)
        val tvTodayWeather = viewLayout.findViewById<TextView>(R.id.tvTodayWeather)
        val tvTodayTemperature = viewLayout.findViewById<TextView>(R.id.tvTodayTemperature)
        val tvTodayMaxMinTemperature = viewLayout.findViewById<TextView>(R.id.tvTodayMaxMinTemperature)

        val curWeather = weather.curWeather
        // The today block is skipped entirely when there is no current weather, so those views
        // keep whatever the inflated layout gave them.
        curWeather?.let { current ->
            val skycon = current.skycon ?: ""
            val skyconDes = current.skyconDes ?: ""

            ivTodayWeather.setImageResource(WeatherIconMapper.getBigWeatherIconRes(skycon))
            tvTodayWeather.text = "${current.temperature}"
            tvTodayTemperature.text = WeatherIconMapper.resolveCode(skycon, skyconDes)
            // Missing bounds fall back to 0, so a reading with neither bound shows "0/0".
            tvTodayMaxMinTemperature.text = "${current.temperatureMin ?: 0}/${current.temperatureMax ?: 0}"
        }

        val forecast = weather.dailyWeather ?: emptyList()
        // Entries 1 to 3 are read below, so with fewer than four days none of the forecast rows
        // are touched. Entry 0 is never shown in this strip.
        if (forecast.size < 4) return

        bind(forecast,
            viewLayout.findViewById(R.id.ivTemperature),
            viewLayout.findViewById(R.id.tvMaxMinTemperature),
            viewLayout.findViewById(R.id.tvDay),
            1)

        bind(forecast,
            viewLayout.findViewById(R.id.ivTemperature2),
            viewLayout.findViewById(R.id.tvMaxMinTemperature2),
            viewLayout.findViewById(R.id.tvDay2),
            2)

        bind(forecast,
            viewLayout.findViewById(R.id.ivTemperature3),
            viewLayout.findViewById(R.id.tvMaxMinTemperature3),
            viewLayout.findViewById(R.id.tvDay3),
            3)
    }

    private fun bind(
        forecast: List<WeatherQueryDailyWeather>,
        iconView: ImageView,
        rangeView: TextView,
        dayView: TextView,
        index: Int
    ) {
        // index is the day offset from today within forecast, and the caller has already checked
        // that it is in range.
        val item = forecast[index]
        val skycon = item.skycon ?: ""
        iconView.setImageResource(WeatherIconMapper.getWeatherTagRes(skycon))
        val min = item.temperatureMin ?: 0
        val max = item.temperatureMax ?: 0
        rangeView.text = "$min/$max"
        // Only days from the day after tomorrow on get a date label
        if (index >= 2) {
            val calendar = Calendar.getInstance()
            // Adds index days to the current time, and Calendar rolls the month over. For example,
            // index 3 on the 30th of a 31-day month gives the 2nd of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, index)
            dayView.text = TimeUtils.millis2String(calendar.timeInMillis, mh2.想想想想畅转转玩玩转(""))
        }
    }

    fun updateConnectivityIcons(viewLayout: View) {
        val storage = NewAppWidgetManager.getStorageState()

        val ivBluetooth = viewLayout.findViewById<ImageView>(R.id.ivBluetooth)
        val ivCellular = viewLayout.findViewById<ImageView>(R.id.ivCellular)
        val ivWifi = viewLayout.findViewById<ImageView>(R.id.ivWifi)

        val inactive = Color.parseColor(mh2.想想想想畅转转玩玩转(""))
        val active = Color.parseColor(mh2.想想想想畅转转玩玩转(""))

        // Each icon is tinted active or inactive by one flag of the storage state read once above.
        ivBluetooth.imageTintList = ColorStateList.valueOf(if (storage.isLocked) active else inactive)
        ivCellular.imageTintList = ColorStateList.valueOf(if (storage.isVisible) active else inactive)
        ivWifi.imageTintList = ColorStateList.valueOf(if (storage.isEnabled) active else inactive)
    }

    private fun formatStorageUsage(used: Long, total: Long): String {
        val oneGb = 1024L * 1024L * 1024L
        // Integer division truncates before ceil is applied. For example, 3_758_096_384 bytes (3.5
        // GiB) gives 3.
        val usedGb = used / oneGb
        val totalGb = total / oneGb
        val usedText = ceil(usedGb.toDouble()).toInt()
        val totalText = ceil(totalGb.toDouble()).toInt()
        return "${usedText}/${totalText}" + mh2.想想想想畅转转玩玩转("")
    }
}
