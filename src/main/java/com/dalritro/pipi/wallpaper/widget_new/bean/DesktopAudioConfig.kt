/*
 * Bundles what the voice desktop widget draws: the chosen voice and avatar setting, a background,
 * a text color and an opacity from 0 to 100. The constructor defaults give an empty voice, an
 * avatar of item type 1, the _22_1 background and white text at full opacity, since -1 is the ARGB
 * int for opaque white.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 语音桌面小部件的数据结构
 */
@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean(itemType = 1),
        "", ""
    ),
    /**
     * 背景信息
     */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.ofResource(R.mipmap.bg_widget_desktop_audio_22_1),

    /**
     * 字体颜色
     */
    var textColor: ColorBean = ColorBean.ofColor(-1),

    /* 透明度 0-100  不透明：100    完全透明：0*/
    var alpha: Int = 100

) {
    /**
     * The companion is named, so Java callers reach it as
     * DesktopAudioConfig.DesktopAudioConfigFactory, and createDefault simply forwards to
     * createForCode.
     */
    companion object DesktopAudioConfigFactory {
        // the other names the widget code calls this factory by
        fun createDefault(code: String) = createForCode(code)

        fun createForCode(code: String): DesktopAudioConfig {
            // Any code other than the 42 widget's, even an unknown one, gets the _22_1 background,
            // the same as the constructor default.
            return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.ofResource(R.mipmap.bg_widget_desktop_audio_42_1),
                )
            } else {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.ofResource(R.mipmap.bg_widget_desktop_audio_22_1),
                )
            }
        }
    }
}
