/*
 * Detail view that stacks two smart-purple layouts; WeatherWidgetBinder binds status once while
 * the view is built and binds weather on each successful fetch from the base class.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WeatherWidgetBinder

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)

        // Called after both layouts are in place, so the binder sees the full view tree.
        WeatherWidgetBinder().bindStatus(this)

    }

    override fun onWeatherFetched(weatherInfo: WeatherFetcher.WeatherInfo) {
        super.onWeatherFetched(weatherInfo)
        // 绑定天气数据到 UI
        WeatherWidgetBinder().bindWeather(this, weatherInfo)
    }
}
