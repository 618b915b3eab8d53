/*
 * Shows and edits the dial widgets. The widget's saved ClockCustomConfig is read once, or the
 * default for its code is used, and that one object is the state every edit writes to. All drawing
 * goes through a single DialViewLogic. initViews draws the dial info, background, alpha and text
 * colour in that order. After that, each setter stores its value in the config and asks the logic
 * to redraw only that part, so the JSON from getWidgetName carries the edits made so far. Weather
 * is drawn separately, whenever onWeatherLoaded is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/**
 * Detail page of the dial widgets (simple dial, macaron, spaceman, vintage, broken screen): the dial with the
 * date, lunar date, storage and steps ([DialViewLogic]), its background, alpha and (simple dial) text colour.
 */
class DialEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * Parsed on first use; when parseConfig gives null, the default for the widget's code is used
     * instead, and that object is then mutated in place by every setter.
     */
    private val config: ClockCustomConfig by lazy {
        entity.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(entity.code)
    }
    private val logic = DialViewLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    /**
     * Only the simple dial offers text colour, background and alpha controls; every other dial
     * code gets an empty list, though initViews still applies those config values to its preview.
     */
    override fun getEditConfigs(): List<EditConfig> =
        if (repository.code == WidgetType.Clock_Dial_Simple.code) listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        ) else emptyList()

    /**
     * The name argument is not used; the layout is chosen by widget code, and any code not listed,
     * the simple dial included, gets the simple layout.
     */
    override fun findPositionByName(name: String): Int = when (repository.code) {
        WidgetType.XPanel_Dial_Macaron.code -> R.layout.view_widget_dial_macaron_22_1
        WidgetType.XPanel_Dial_Taikongren.code -> R.layout.view_widget_dial_taikongren_22_1
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.view_widget_dial_vintage_22_1
        WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.view_widget_dial_broken_screen_22_1
        else -> R.layout.view_widget_dial_simple_22_1
    }

    override fun initViews(context: Context) {
        // Dial info is drawn first; the three look steps that follow are the same calls the
        // setters repeat one at a time.
        logic.updateDialInfo(rootView, context, repository)
        logic.updateBackground(rootView, context, repository, config)
        logic.updateAlpha(rootView, context, repository, config)
        logic.updateTextColor(rootView, context, repository, config)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.WeatherInfo?) {
        // A null weather is passed on to the logic unchanged, together with the current config.
        logic.updateWeather(rootView, rootView.context, repository, config, weather)
    }

    override fun setTextColor2(color: ColorBean) {
        // The logic receives the config rather than the colour, so the field must be set before
        // the redraw or the old colour would be drawn.
        config.textColor = color
        logic.updateTextColor(rootView, rootView.context, repository, config)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        logic.updateBackground(rootView, rootView.context, repository, config)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        // Stored as the config's alpha; as with the other setters, it is written before the logic
        // redraws from the config.
        config.alpha = rowCount
        logic.updateAlpha(rootView, rootView.context, repository, config)
    }
}
