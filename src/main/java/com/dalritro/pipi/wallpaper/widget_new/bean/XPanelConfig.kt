/*
 * Defines the text colour, background and opacity settings shared by X Panel widgets, and maps a
 * widget type code to its preset defaults. Every name in the companion forwards to fromWidgetCode.
 * That method picks a preset by matching the code against WidgetType entries and builds a new
 * instance on each call. The Apple Watch and simple weather configs extend this class, pass their
 * own values to its constructor, and add fields of their own.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 描述: X Panel 配置
 */
@Keep
open class XPanelConfig(
    // 字体颜色
    var textColor: ColorBean = ColorBean.create(Color.BLACK),
    // 背景颜色
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(Color.WHITE),
    // 透明度
    var alpha: Int = 100,
) {
    /**
     * The eight aliases give the same result as fromWidgetCode for the same code. Any one of them
     * can be renamed or removed without changing behaviour for the others, as long as the rest
     * still delegate.
     */
    companion object Factory {
        // the other names the widget code calls this factory by
        fun createDefault(code: String) = fromWidgetCode(code)
        fun create(code: String) = fromWidgetCode(code)
        fun forCode(code: String) = fromWidgetCode(code)
        fun fromCode(code: String) = fromWidgetCode(code)
        fun getDefaultConfig(code: String) = fromWidgetCode(code)
        fun findByCode(code: String) = fromWidgetCode(code)
        fun defaultFor(code: String) = fromWidgetCode(code)
        fun fromConfig(code: String) = fromWidgetCode(code)

        /**
         * 根据类型，创建默认的数据
         */
        fun fromWidgetCode(
            widgetCode: String
        ): XPanelConfig {
            // Codes are compared as strings. A code that matches no branch, including an unknown
            // or misspelled one, reaches the else branch and gets black text at alpha 100 rather
            // than an error.
            return when (widgetCode) {
                // All three astronaut sizes share one preset. Color.parseColor throws
                // IllegalArgumentException if the text it receives is not a colour string it
                // accepts, and that exception would surface from fromWidgetCode.
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code,
                    -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.parseColor(StringDecoder.decrypt(""))),
                        backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decrypt("")),
                        alpha = 100
                    )
                }

                // All three classic sizes share black text and alpha 100, the same values as the
                // else branch. They differ from it only in the string passed for the background.
                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code,
                    -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decrypt("")),
                        alpha = 100
                    )
                }

                // Each dinosaur size has its own background image resource, so unlike the grouped
                // styles they need separate branches. Alpha is not passed here, so it takes the
                // constructor default of 100.
                WidgetType.XPanel_Dinosaur_22.code -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.parseColor(StringDecoder.decrypt(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1),
                    )
                }

                WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.parseColor(StringDecoder.decrypt(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1),
                    )
                }

                WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.parseColor(StringDecoder.decrypt(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1),
                    )
                }

                // All three fat shark sizes share white text, and alpha takes the default of 100.
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code,
                    -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decrypt(""))
                    )
                }
                // Only the 42 code of the Apple colour style has a branch here. Any other code for
                // that style falls to else and gets black text.
                WidgetType.XPanel_Apple_Color_42.code -> {
                    XPanelConfig(
                        textColor = ColorBean.create(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1),
                    )
                }

                else -> XPanelConfig(
                    textColor = ColorBean.create(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decrypt("")),
                    alpha = 100
                )
            }
        }
    }

}
