package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.ExecEntity

/**
 * The clock detail pages: text colour, background, alpha and the 12/24-hour clock of their [ClockCustomConfig]
 * (the widget's own, else the default of its code, which "none" also falls back to). Each clock gives its layouts.
 */
abstract class ClockLookEditProvider(entity: ExecEntity) : LookEditProvider<ClockCustomConfig>(entity) {
    override val config: ClockCustomConfig by lazy {
        entity.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(entity.code)
    }
    private val defaults by lazy { ClockCustomConfig.createDefault(entity.code) }
    override val defaultTextColor: ColorBean get() = defaults.textColor
    override val defaultBackground: BackgroundColorChoose get() = defaults.backgroundColor

    override fun textColorOf(config: ClockCustomConfig) = config.textColor
    override fun setTextColorOf(config: ClockCustomConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: ClockCustomConfig) = config.backgroundColor
    override fun setBackgroundOf(config: ClockCustomConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: ClockCustomConfig) = config.alpha
    override fun setAlphaOf(config: ClockCustomConfig, alpha: Int) { config.alpha = alpha }

    override fun extraEditConfigs(): List<EditConfig> = listOf(EditConfig.TimeFormat(config.is24HourFormat))

    override fun bindContent(context: Context) {
        ClockTimeFormat.apply(rootView, config.is24HourFormat)
    }
}
