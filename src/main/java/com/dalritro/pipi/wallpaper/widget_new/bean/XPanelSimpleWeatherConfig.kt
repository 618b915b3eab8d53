/*
 * Extends the X Panel settings with a weather location entry, which defaults to white text, and
 * chooses that entry according to the widget code. fromWidgetCode and its alias createDefault both
 * build a new instance on each call.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@Keep
class XPanelSimpleWeatherConfig(
    // 地理位置
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(locationBean = LocationBean.createDefault()),
    textColor: ColorBean = ColorBean.create(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringDecoder.decrypt("")),
    // 透明度
    alpha: Int = 100,
) : XPanelConfig(textColor, backgroundColor, alpha)
{

    /**
     * This companion replaces the base class lookup for these widgets. Calling
     * XPanelConfig.fromWidgetCode with a weather code would hit its else branch and return a plain
     * XPanelConfig without customArea.
     */
    companion object Factory {
        // the other name the widget code calls this factory by
        fun createDefault(code: String) = fromWidgetCode(code)

        fun fromWidgetCode(
            widgetCode: String
        ): XPanelSimpleWeatherConfig {
            return when (widgetCode) {
                // Only the 42 code passes the extra positional argument 4 to CustomAreaWeather.
                // Every other code, known or not, gets the constructor default, whose location
                // entry is built without that argument.
                WidgetType.XPanel_Simple_Weather_42.code ->
                    XPanelSimpleWeatherConfig(
                        customArea = EditConfig.CustomAreaWeather(
                            locationBean = LocationBean.createDefault(),
                            4
                        )
                    )

                else -> XPanelSimpleWeatherConfig()
            }
        }
    }
}
