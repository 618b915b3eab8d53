package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.ExecEntity

/**
 * The picture creativity widgets' detail pages (air conditioner, fan, Ferris wheel, flying spaceman, record): the
 * picture (background) and alpha of their [CreativityConfig], the widget's own, else that of its code.
 */
abstract class CreativityPictureEditProvider(entity: ExecEntity) : LookEditProvider<CreativityConfig>(entity) {
    override val config: CreativityConfig by lazy {
        entity.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(entity.code)
    }
    override val defaultBackground: BackgroundColorChoose get() = CreativityConfig.forWidgetCode(repository.code).backgroundColor

    override fun layoutFor(code: String): Int = R.layout.view_widget_creativity_picture_22

    override fun backgroundOf(config: CreativityConfig) = config.backgroundColor
    override fun setBackgroundOf(config: CreativityConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: CreativityConfig) = config.alpha
    override fun setAlphaOf(config: CreativityConfig, alpha: Int) { config.alpha = alpha }
}
