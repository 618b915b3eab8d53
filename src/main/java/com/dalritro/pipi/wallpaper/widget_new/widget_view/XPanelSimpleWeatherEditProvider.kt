/*
 * Edits the simple weather widget. A lazily parsed XPanelSimpleWeatherConfig holds the chosen area
 * and the look. XPanelSimpleWeatherLogic draws an empty weather first, then the page fetches
 * weather for the area's location. The result comes back through onWeatherLoaded and is drawn. Any
 * config change fetches weather again. The look setters store a value and redraw only that part.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/**
 * Detail page of the simple weather widget: the weather of the chosen place (fetched for the page, shown by
 * [XPanelSimpleWeatherLogic]), the place itself, the text colour, background and alpha.
 */
class XPanelSimpleWeatherEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * Uses the default for the widget's code when no config can be parsed.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        entity.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.createDefault(entity.code)
    }
    private val logic = XPanelSimpleWeatherLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    /**
     * Reports the area's dailyNum as the page's default number of columns.
     */
    override fun getDefaultColumns(): Int = config.customArea.dailyNum

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.customArea,
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    /**
     * Only the 42 code gets the wide layout; every other code uses the 22 one.
     */
    override fun findPositionByName(name: String): Int =
        if (repository.code == WidgetType.XPanel_Simple_Weather_42.code) R.layout.view_widget_simple_weather_42_1
        else R.layout.view_widget_simple_weather_22_1

    override fun initViews(context: Context) {
        // updateTextColor is given no view, so it works on views the logic holds; collecting them
        // must come before the colour is set.
        logic.collectTextViews(rootView)
        // Drawn once with null weather, so the preview has content before the fetch returns.
        logic.bindWeather(rootView, repository, null)
        setTextColor2(config.textColor)
        setBackgroundColor2(config.backgroundColor)
        setRowCount(config.alpha)
        // Fetched last; the result arrives later through onWeatherLoaded.
        fetchWeather(config.customArea.locationBean)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.WeatherInfo?) {
        // The weather may be null; it is passed to the logic as it is.
        logic.bindWeather(rootView, repository, weather)
    }

    /**
     * Any config change fetches weather for the area's location again; the look is not reapplied.
     */
    override fun onConfigChanged() = fetchWeather(config.customArea.locationBean)

    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        // The colour goes to the logic directly; storing it keeps the saved JSON current.
        logic.updateTextColor(color, repository)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        // Stored for saving, then drawn for this widget's code.
        logic.updateBackgroundColor(rootView, colorChoose, repository)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        config.alpha = rowCount
        // Stored as the config's alpha and applied as an image level on the preview.
        logic.setImageLevel(rootView, rowCount)
    }
}
