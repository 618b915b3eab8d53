/*
 * Holds the editable look of a calendar widget (text colour, background and alpha) and builds its
 * starting values from a widget type code. createDefault and fromCode only forward to
 * forWidgetCode, which compares the code with the two regular calendar types and returns a fresh
 * instance with that type's text colour and mipmap background.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class CalendarCustomConfig constructor(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {

    companion object CalendarConfigCompanion {
        // the other names the widget code calls this factory by
        fun createDefault(code: String) = forWidgetCode(code)
        fun fromCode(code: String) = forWidgetCode(code)

        /**
         * Each call builds a new object, so callers may change its var fields freely. A code that
         * matches neither type, including an empty one, falls to the else branch with black text
         * and a background parsed from a string. Every branch sets alpha to 100.
         */
        fun forWidgetCode(code: String): CalendarCustomConfig {
            return when (code) {
                WidgetType.Calendar_Regular_1.code -> {
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_non_mainstream_red_22_1),
                        alpha = 100
                    )
                }

                WidgetType.Calendar_Regular_2.code -> {
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_cute_clouds_22_1),
                        alpha = 100
                    )
                }

                else -> {
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
            }
        }
    }
}
