/*
 * Builds the default text color, background and alpha for quick-start custom widgets from a widget
 * type code. The companion's fromCode forwards to createForWidgetType, so both return the same
 * result. Unlike the bar config, it carries no app list.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 组件配置数据源
 */
@Keep
data class QuickStartCustomConfig(

    //文字颜色
    var textColor: ColorBean,

    //背景颜色
    var backgroundColor: BackgroundColorChoose,

    // 透明度
    var alpha: Int,

    ) {
        companion object {
        // the other names the widget code calls this factory by
        fun fromCode(code: String) = createForWidgetType(code)

            /**
             * Each named branch groups three codes in one when arm; any code outside them gets the
             * else default, with alpha 100 in every case.
             */
            fun createForWidgetType(widgetType: String): QuickStartCustomConfig {
                return when (widgetType) {
                    WidgetType.Quick_Start_Alipay_22.code,
                    WidgetType.Quick_Start_Alipay_42.code,
                    WidgetType.Quick_Start_Alipay_44.code
                    -> {
                        // The three Alipay codes get white text, with the background taken from
                        // BackgroundColorChoose.fromCode on the string returned by
                        // StringDecoder.decrypt.
                        QuickStartCustomConfig(
                            ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }
                    WidgetType.Quick_Start_WeChat_22.code,
                    WidgetType.Quick_Start_WeChat_42.code,
                    WidgetType.Quick_Start_WeChat_44.code
                        -> {
                        // The WeChat group is built in the same way as the Alipay group, also with
                        // white text.
                        QuickStartCustomConfig(
                            ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }

                    else -> {
                        // Any other code gets black text; the background and alpha are built as in
                        // the other branches.
                        QuickStartCustomConfig(
                            ColorBean.fromColor(Color.BLACK),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }

                }
            }
        }

    }
