/*
 * Holds the editable settings of a wooden fish widget (text colour, tap text, special effect,
 * auto-tap switch, sound) and passes background colour and alpha up to CreativityConfig. The
 * companion factory builds a default instance for a widget code, choosing the background by that
 * code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * Every property is a var, so an editor can change one setting in place while the others keep
 * their values; alpha defaults to 100.
 */
@Keep
class WoodenFishConfig(
    // 颜色 --- 文字数字颜色
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decrypt(""))),    // 颜色 --- 文字数字颜色
    // 文字数字描述
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decrypt(""), StringDecoder.decrypt(""), 8),    // 文字数字描述
    // 特殊效果
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),    // 特殊效果
    // 敲击方式 --- 是否开启自动敲击
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),    // 敲击方式 --- 是否开启自动敲击
    // 音效 --- 声音选择
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),    // 音效 --- 声音选择
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.create(StringDecoder.decrypt("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        // the other names the widget code calls this factory by
        fun createDefault(code: String) = forWidgetCode(code)

        fun forWidgetCode(widgetCode: String) : WoodenFishConfig{
            // Exact string match against the two WoodenFish2 codes; any other code, unknown ones
            // included, takes the plain default branch.
            return if (
                widgetCode == WidgetType.Creativity_WoodenFish2_22.code ||
                widgetCode == WidgetType.Creativity_WoodenFish2_42.code
            ) {
                // Only the background differs here; every other setting keeps its constructor
                // default.
                WoodenFishConfig(backgroundColor = BackgroundColorChoose.create(StringDecoder.decrypt("")))
            } else {
                WoodenFishConfig()
            }
        }
    }
}
