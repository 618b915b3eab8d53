/*
 * Backs the wooden-fish widgets' edit page around a WoodenFishPreview found in rootView. The
 * config comes from the entity, or from the code's default, and it is the one object that edits
 * change and getWidgetName serialises. The text, sound, auto-knock and effect entries are the
 * config's own objects, put straight into the edit list, while colours are wrapped.
 * onConfigChanged pushes the changed text, auto-knock and sound to the preview. The colour setters
 * store a new choice and show it in one step.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/**
 * Detail page of the wooden-fish widgets: a [WoodenFishPreview] that can be knocked, with the chosen text, text
 * colour, background, knock sound, automatic knocking and tap effect.
 */
class CreativityWoodenFishEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    private val config: WoodenFishConfig by lazy {
        entity.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(entity.code)
    }
    /**
     * Supplies the fallback text and background colours passed to the preview with every colour
     * change.
     */
    private val defaults by lazy { WoodenFishConfig.createDefault(repository.code) }

    /**
     * Looked up on each access and nullable, so every preview call below is skipped when rootView
     * holds no woodenFishPreview.
     */
    private val preview: WoodenFishPreview?
        get() = rootView.findViewById(R.id.woodenFishPreview)

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    /**
     * These four config members go in as they are, so edits made through them land in config
     * directly; the colours come back through the setters below.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.clickText,
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        config.sound,
        config.autoClick,
        config.specialEffects,
    )

    /**
     * Codes not listed here, including unknown ones, get the first-style _22 preview.
     */
    override fun findPositionByName(name: String): Int = when (repository.code) {
        WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_wooden_fish_preview_42
        WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_wooden_fish2_preview_22
        WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_wooden_fish2_preview_42
        else -> R.layout.view_widget_wooden_fish_preview_22
    }

    override fun initViews(context: Context) {
        // The whole config is applied first; the click text is then set on top of it.
        preview?.applyConfig(config, defaults)
        preview?.setText(config.clickText.text)
    }

    /**
     * Only text, auto-knock and sound are refreshed here; the colours arrive through their own
     * setters.
     */
    override fun onConfigChanged() {
        preview?.setText(config.clickText.text)
        preview?.setAutoClick(config.autoClick.auto)
        preview?.selectSound(config.sound.soundName)
    }

    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        preview?.setTextColors(color, defaults.textColor)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        preview?.setBackgroundColors(colorChoose, defaults.backgroundColor)
    }
}
