/*
 * Holds avatar, custom text, colour, background and opacity settings for the X Panel smart widget.
 * Unlike the Apple Watch and simple weather configs, it does not extend XPanelConfig, so it
 * declares the colour, background and alpha fields itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 描述: X Panel 配置
 */
@Keep
class XPanelSmartConfig(
    // 头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(title = StringDecoder.decrypt(""), CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)),
    var text: EditConfig.CustomText = EditConfig.CustomText(title = StringDecoder.decrypt(""), text = StringDecoder.decrypt(""), maximum = 15),
    // 字体颜色
    var textColor: ColorBean = ColorBean.create(Color.parseColor(StringDecoder.decrypt(""))),
    // 背景颜色
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    // 透明度
    var alpha: Int = 100,
) {
    companion object Factory {
        // the other name the widget code calls this factory by
        fun defaultConfig() = createDefault()

        /**
         * 创建默认的数据
         */
        fun createDefault(
        ): XPanelSmartConfig {
            // Both factory names return the all-defaults instance. The avatar comes from the
            // Default enum entry with itemType 1, the text entry has a maximum of 15, and the
            // background is the transparent system colour resource at alpha 100.
            return XPanelSmartConfig()

        }
    }
}
