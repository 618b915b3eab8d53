/*
 * Holds the air-conditioner creative widget's effect switch, together with the background and
 * alpha passed to CreativityConfig. The factory ignores the code and returns defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * 空调配置
 */
@Keep
class AirConditionerConfig(
        // 默认关闭
        var effect: Boolean = false,
        backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromRes(R.mipmap.bg_widget_crativity_shake_avatar_1),
        alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha){
        companion object {
        // the other names the widget code calls this factory by
        fun defaultConfig(code: String) = forCode(code)

                /**
                 * 工厂方法，为指定的controlCode创建创意配置
                 */
                fun forCode(controlCode: String): AirConditionerConfig {
                        // controlCode is never read. Every call returns a new instance with the
                        // effect off, the shake-avatar background and alpha 100.
                        return AirConditionerConfig()
                }
        }
}
