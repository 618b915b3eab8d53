/*
 * Holds a battery widget's text colour, background and background alpha. A companion factory picks
 * the defaults from the widget's control code, and the alpha stays at 100 in every branch.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/** **************************************************
 * 电池个性化配置，即电量颜色
 * *************************************************
 */
@Keep
data class BatteryCustomConfig(
        // 字体颜色
        var textColor: ColorBean,
        // 背景
        var backgroundColor: BackgroundColorChoose,
        // 背景透明度
        var alpha: Int = 100
) {

    companion object {
        // the other names the widget code calls this factory by
        fun defaultConfig(code: String) = forCode(code)

        /**
         * 工厂方法，为指定的controlCode创建电池配置
         */
        fun forCode(controlCode: String): BatteryCustomConfig {
            // Both expression codes share one branch, and milk tea bear has its own. Any other or
            // unknown code falls to else, with a transparent background.
            return when (controlCode) {
                // 默认表情
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code -> {
                    // Expression widgets get white text over a transparent background.
                    BatteryCustomConfig(
                            textColor = ColorBean.fromColor(Color.WHITE),
                            backgroundColor = BackgroundColorChoose.fromRes(android.R.color.transparent)
                    )
                }
                // 奶茶小熊
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    // Color.parseColor throws IllegalArgumentException if the decoded text is not
                    // a colour format it accepts, so this branch can fail at creation.
                    BatteryCustomConfig(
                            textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                            backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    )
                }
                else -> {
                    // The fallback keeps the background transparent and parses its text colour the
                    // same way, so it can throw for the same reason.
                    BatteryCustomConfig(
                            textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                            backgroundColor = BackgroundColorChoose.fromRes(android.R.color.transparent)
                    )
                }
            }
        }
    }
}
