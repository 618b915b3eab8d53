package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.ExecEntity

/**
 * The X-panel detail pages: text colour, background and alpha of their [XPanelConfig] (the widget's own, else the
 * default of its code, which "none" also falls back to). Each panel gives its layouts and draws its content.
 */
abstract class XPanelLookEditProvider(entity: ExecEntity) : LookEditProvider<XPanelConfig>(entity) {
    override val config: XPanelConfig by lazy {
        entity.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(entity.code)
    }
    private val defaults by lazy { XPanelConfig.createDefault(entity.code) }
    override val defaultTextColor: ColorBean get() = defaults.textColor
    override val defaultBackground: BackgroundColorChoose get() = defaults.backgroundColor

    override fun textColorOf(config: XPanelConfig) = config.textColor
    override fun setTextColorOf(config: XPanelConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: XPanelConfig) = config.backgroundColor
    override fun setBackgroundOf(config: XPanelConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: XPanelConfig) = config.alpha
    override fun setAlphaOf(config: XPanelConfig, alpha: Int) { config.alpha = alpha }
}
