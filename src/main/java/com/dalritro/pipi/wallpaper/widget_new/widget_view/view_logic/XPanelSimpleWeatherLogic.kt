/*
 * Fills two simple-weather widget layouts from a fetched weather result and restyles their text
 * and background. bindWeather picks a branch from the widget code: the small layout shows the
 * current conditions, and the larger one adds four daily forecast rows through bindDailyForecast.
 * collectTextViews saves the layout's TextViews in a list that updateTextColor later recolours, so
 * it must run on the current view first. setImageLevel and updateBackgroundColor act only on the
 * ivWidgetBackground image and skip layouts that lack it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WeatherIconMapper
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelSimpleWeatherLogic {
    /**
     * Filled only by collectTextViews; until that runs, or after a view swap without a fresh call,
     * updateTextColor recolours nothing or stale views.
     */
    private val textViews = mutableListOf<TextView>()

    /** 绑定天气 (处理简约信息与天气信息) */
    fun bindWeather(view: View, h: WidgetInfo, weatherInfo: WeatherFetcher.WeatherInfo?) {
        // A null result leaves every view as it is; nothing is cleared.
        weatherInfo ?: return
        // A code that matches neither branch binds nothing.
        when (h.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                val tvLocation: TextView = view.findViewById(R.id.tvLocation)
                val tvTemperature: ImageView = view.findViewById(R.id.ivTemperature)
                val tvTemperatureD: TextView = view.findViewById(R.id.tvTemperature)
                val tvMaxMinTemperature: TextView = view.findViewById(R.id.tvMaxMinTemperature)
                val tvApparentTemperature: TextView = view.findViewById(R.id.tvApparentTemperature)
                val tvApparent: TextView = view.findViewById(R.id.tvApparent)

                val locationBean = weatherInfo.locationBean
                val weatherQuery = weatherInfo.weatherQuery

                // When city and district differ, the district is shown; when they are equal, the
                // shared value is shown. So "X"/"X" shows "X" and "X"/"Y" shows "Y".
                val location = if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
                tvLocation.text = location

                // A missing current-weather block gives empty strings here, and the icon and label
                // are still set from them.
                val skycon = weatherQuery.curWeather?.skycon ?: ""
                val skyconDes = weatherQuery.curWeather?.skyconDes ?: ""
                tvTemperature.setImageResource(WeatherIconMapper.getWeatherTagRes(skycon))
                tvTemperatureD.text = WeatherIconMapper.resolveCode(skycon, skyconDes)

                // Missing values default to 0 rather than leaving the old text.
                val minT = weatherQuery.curWeather?.temperatureMin ?: 0
                val maxT = weatherQuery.curWeather?.temperatureMax ?: 0
                // No degree sign here, unlike the apparent temperature: min 12 and max 20 give
                // "12/20". With no current data the text is "0/0".
                tvMaxMinTemperature.text = "${minT}/${maxT}"
                tvApparentTemperature.text = "${weatherQuery.curWeather?.apparentTemperature ?: 0}°"
                tvApparent.text = weatherQuery.curWeather?.comfortDes ?: ""
            }

            WidgetType.XPanel_Simple_Weather_42.code -> {
                val tvLocation: TextView = view.findViewById(R.id.tvLocation)
                val tvV: TextView = view.findViewById(R.id.tvApparentTemperature)
                val ivApparent: ImageView = view.findViewById(R.id.ivApparent)

                val locationBean = weatherInfo.locationBean
                val weatherQuery = weatherInfo.weatherQuery

                val location = if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
                tvLocation.text = location

                tvV.text = "${weatherQuery.curWeather?.apparentTemperature ?: 0}°"
                // A missing comfort level falls back to a decoded constant before the icon lookup.
                val comfortLevel = weatherQuery.curWeather?.comfortLevel ?: StringDecoder.decrypt("")
                ivApparent.setImageResource(WeatherIconMapper.getApparentTagRes(comfortLevel))

                val dailyWeatherList = weatherQuery.dailyWeather ?: emptyList()
                // All four rows read indices 0 to 3, so fewer than four days returns here. The
                // location and apparent fields are already bound, but the forecast rows keep their
                // earlier content.
                if (dailyWeatherList.size < 4) {
                    return
                }

                val ivT1: ImageView = view.findViewById(R.id.ivTemperature)
                val tvTemperature1: TextView = view.findViewById(R.id.tvTemperature)
                val tvDay1: TextView = view.findViewById(R.id.tvDay)
                val tvMax1: TextView = view.findViewById(R.id.tvMaxMinTemperature)
                // The index picks both the list entry and the weekday offset; rows 1 to 4 use
                // indices 0 to 3.
                bindDailyForecast(dailyWeatherList, ivT1, tvTemperature1, tvMax1, tvDay1, 0)

                val ivT2: ImageView = view.findViewById(R.id.ivTemperature2)
                val tvTemperature2: TextView = view.findViewById(R.id.tvTemperature2)
                val tvDay2: TextView = view.findViewById(R.id.tvDay2)
                val tvMax2: TextView = view.findViewById(R.id.tvMaxMinTemperature2)
                bindDailyForecast(dailyWeatherList, ivT2, tvTemperature2, tvMax2, tvDay2, 1)

                val ivT3: ImageView = view.findViewById(R.id.ivTemperature3)
                val tvTemperature3: TextView = view.findViewById(R.id.tvTemperature3)
                val tvDay3: TextView = view.findViewById(R.id.tvDay3)
                val tvMax3: TextView = view.findViewById(R.id.tvMaxMinTemperature3)
                bindDailyForecast(dailyWeatherList, ivT3, tvTemperature3, tvMax3, tvDay3, 2)

                val ivT4: ImageView = view.findViewById(R.id.ivTemperature4)
                val tvTemperature4: TextView = view.findViewById(R.id.tvTemperature4)
                val tvDay4: TextView = view.findViewById(R.id.tvDay4)
                val tvMax4: TextView = view.findViewById(R.id.tvMaxMinTemperature4)
                bindDailyForecast(dailyWeatherList, ivT4, tvTemperature4, tvMax4, tvDay4, 3)
            }
        }
    }

    /** 绑定某一天的预报信息 */
    private fun bindDailyForecast(
        dailyWeatherList: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView, tvTemperature: TextView,
        tvMaxMinTemperature: TextView, tvDay: TextView, idx: Int
    ) {
        // Throws IndexOutOfBoundsException if idx is not below the list size; bindWeather's size
        // check guards this.
        val weather = dailyWeatherList[idx]
        val skycon = weather.skycon ?: ""
        val skyconDes = weather.skyconDes ?: ""
        ivTemperature.setImageResource(WeatherIconMapper.getWeatherTagRes(skycon))
        tvTemperature.text = WeatherIconMapper.resolveCode(skycon, skyconDes)
        // A null min or max prints as 0 on its own side, so missing max only gives "12/0".
        tvMaxMinTemperature.text = "${weather.temperatureMin ?: 0}/${weather.temperatureMax ?: 0}"

        // Only indices 2 and 3 get a computed weekday label; for 0 and 1 tvDay keeps whatever text
        // the layout already has.
        if (idx >= 2) {
            val cal = java.util.Calendar.getInstance()
            // Adding to DAY_OF_WEEK moves the date by idx days and wraps across weeks. For
            // example, Friday plus 2 gives Sunday, and Saturday plus 3 gives Tuesday.
            cal.add(java.util.Calendar.DAY_OF_WEEK, idx)
            val day = cal.get(java.util.Calendar.DAY_OF_WEEK)
            // Calendar weekday values run from SUNDAY to SATURDAY, so the else branch is not
            // reached for a normal Calendar.
            val dayStr = when (day) {
                java.util.Calendar.SUNDAY -> StringDecoder.decrypt("")
                java.util.Calendar.MONDAY -> StringDecoder.decrypt("")
                java.util.Calendar.TUESDAY -> StringDecoder.decrypt("")
                java.util.Calendar.WEDNESDAY -> StringDecoder.decrypt("")
                java.util.Calendar.THURSDAY -> StringDecoder.decrypt("")
                java.util.Calendar.FRIDAY -> StringDecoder.decrypt("")
                java.util.Calendar.SATURDAY -> StringDecoder.decrypt("")
                else -> ""
            }
            tvDay.text = dayStr
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first means a repeated call replaces the stored list instead of adding
        // duplicates.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateTextColor(viewColorBean: ColorBean, h: WidgetInfo) {
        // Each TextView goes to TextColorApplier with a fallback lambda that sets the plain colour
        // from the bean. The widget info argument is not read.
        textViews.forEach { TextColorApplier.applyColor(it, viewColorBean) { it.setTextColor(viewColorBean.color) } }
    }

    fun setImageLevel(view: View, bgAlpha: Int) {
        val iv = view.findViewById<ImageView>(R.id.ivWidgetBackground)
        // A layout without this id returns null, and then the alpha is left alone.
        if (iv != null) {
            ImageAlphaHelper.setAlpha(iv, bgAlpha)
        }
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, h: WidgetInfo) {
        val ctx = view.context
        // Returns quietly when the layout has no background image view.
        val iv = view.findViewById<ImageView>(R.id.ivWidgetBackground) ?: return
        // The lambda is the fallback passed to BackgroundApplier: it sets a fixed colour parsed
        // from a decoded constant.
        BackgroundApplier.applyBackground(ctx, iv, choose) { iv.setBackgroundColor(Color.parseColor(StringDecoder.decrypt(""))) }
    }
}
