/*
 * Edit page for a desktop audio widget: it keeps one config, changes it from the base page's
 * editor callbacks and redraws only the affected part of rootView through DesktopAudioViewLogic
 * after each change. initViews draws every part once; getEditConfigs gives the editor the current
 * values; onAttach sends the voice, avatar style and texts to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AnalyticsHelper
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.StringDecoder

class DesktopAudioEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {

    // Saved config of this widget, or the default one for its code when none was saved
    private val config: DesktopAudioConfig by lazy {
        // Being lazy, the config loads on first use from any callback, and every later edit
        // changes this one instance.
        entity.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.createDefault(entity.code)
    }
    private val viewLogic = DesktopAudioViewLogic()

    /**
     * Returns the whole config as JSON, so the string carries every edit made so far.
     */
    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setRowCount(i: Int) {
        // The row-count callback carries the alpha value, which then sets the avatar's
        // transparency.
        config.alpha = i
        viewLogic.setAvatarAlpha(rootView, rootView.context, config)
    }

    override fun setBackgroundColor2(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default is built on each change and passed to updateBackground next to the
        // chosen background.
        val defaultConfig = DesktopAudioConfig.createDefault(entity.code)
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }

    override fun refreshAppList() {
        viewLogic.updateAvatar(rootView, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initViews(context: Context) {
        val defaultConfig = DesktopAudioConfig.createDefault(entity.code)
        viewLogic.updateAvatar(rootView, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.setAvatarAlpha(rootView, context, config)
    }

    override fun findPositionByName(s: String): Int {
        // Only the Creativity_DesktopAudio_42 code gets the _42_1 layout; any other string,
        // unknown ones included, gets _22_1.
        return if (s == WidgetType.Creativity_DesktopAudio_42.code)
            R.layout.view_widget_desktop_audio_42_1
        else
            R.layout.view_widget_desktop_audio_22_1
    }

    override fun onAttach() {
        super.onAttach()
        val desktopAudio = config.desktopAudio
        // A local voice reports a fixed label; otherwise voiceName is used, or an empty string
        // when it is null.
        val voice = if (desktopAudio.voice.localVoice) StringDecoder.decode("") else desktopAudio.voice.voiceName ?: ""
        // itemType -1, 0 and 1 each get their own label, and any other value gets a fourth one.
        val style = when (desktopAudio.avatar.itemType) {
            -1 -> StringDecoder.decode("")
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        val content = "${desktopAudio.componentText}${StringDecoder.decode("")}${desktopAudio.messageText}"
        AnalyticsHelper.track2(
            eventId = StringDecoder.decode(""),
            params = AnalyticsHelper.buildParams(
                eventBelongPage = StringDecoder.decode(""),
                widgetName = StringDecoder.decode(""),
                interactionType = StringDecoder.decode(""),
                pageSource = StringDecoder.decode(""),
                voice = voice,
                style = style,
                content = content,
                wallpaperAppNew = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()
                    ?.let { it.getCurrentWidgetText() } ?: "",
                wallpaperCodeNew = entity.code
            )
        )
    }
}
