/*
 * Builds a vertical column of editors, one for each config the bound page returns. Each editor's
 * listener pushes the change into the page, and for some configs into the EditConfig object too.
 * bindConfig stores the page and calls refreshConfig, which clears all editors and builds them
 * again. Calling refreshConfig with no page bound only empties the panel. Every listener ends in
 * onChanged, which sets the changed flag and calls the page's onConfigChanged. The host reads the
 * flag with hasChanges and resets it with setChange.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.BaseWidgetConfigPage

/**
 * The configuration panel of the widget detail page: one editor per [EditConfig] of the selected widget
 * ([bindConfig]); each change goes to the widget page (its WidgetConfigCallback setters, or the edited config
 * itself) and marks the panel changed until [setChange] clears it.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var page: BaseWidgetConfigPage? = null
    /**
     * Set by any editor change and cleared only through setChange; bindConfig and refreshConfig
     * leave it untouched.
     */
    private var changed = false

    init {
        orientation = VERTICAL
    }

    fun hasChanges(): Boolean = changed

    fun setChange(change: Boolean) {
        changed = change
    }

    /** Shows the editors of [widget]'s configs. */
    fun bindConfig(widget: BaseWidgetConfigPage) {
        page = widget
        refreshConfig()
    }

    /** Rebuilds the editors from the widget's current configs. */
    fun refreshConfig() {
        // Removing first keeps a second refresh from stacking a duplicate set of editors.
        removeAllViews()
        val widget = page ?: return
        // Editors follow the order of getEditConfigs; a config with no matching editor yields null
        // and is skipped.
        widget.getEditConfigs().forEach { config -> createEditor(widget, config)?.let { addView(it) } }
    }

    private fun onChanged(widget: BaseWidgetConfigPage) {
        changed = true
        widget.onConfigChanged()
    }

    /**
     * Each branch shows the config's current value in the new editor and registers a listener that
     * closes over this page and this config. The editors therefore keep talking to the old page
     * until refreshConfig rebuilds them.
     */
    private fun createEditor(widget: BaseWidgetConfigPage, config: EditConfig): View? = when (config) {
        is EditConfig.TextColor -> TextColorView(context).apply {
            selectColor(config)
            setListeners(object : TextColorView.OnColorSelectedListener {
                override fun onColorSelected(bean: ColorBean) {
                    // Only the page is told here; the config object is not written, unlike the
                    // alpha and column branches.
                    widget.setTextColor2(bean)
                    onChanged(widget)
                }
            })
        }
        is EditConfig.BackgroundColor -> BackgroundColorView(context).apply {
            updateAspectRatio(widget.getWidgetSize())
            applyBackgroundColor(config)
            setListeners(object : BackgroundColorView.ColorChooseListener {
                override fun onChoose(backgroundColor: BackgroundColorChoose) {
                    widget.setBackgroundColor2(backgroundColor)
                    onChanged(widget)
                }
            })
        }
        is EditConfig.Alpha -> BackgroundAlphaView(context).apply {
            applyAlpha(config)
            setListeners(object : BackgroundAlphaView.AlphaListener {
                override fun onAlphaChanged(alpha: Int) {
                    // The alpha is also stored in the config, so a later refreshConfig shows the
                    // new value.
                    config.alpha = alpha
                    // the widget pages take the background alpha through setRowCount
                    widget.setRowCount(alpha)
                    onChanged(widget)
                }
            })
        }
        is EditConfig.IconColumnNum -> IconColumnView(context).apply {
            updateIconColumnNum(config.iconColumnNumBean)
            listener = object : IconColumnView.OnNumChangeListener {
                override fun onNumChanged(iconColumnNum: IconColumnNumBean) {
                    // Written back to the config because the editor is rebuilt from this object on
                    // the next refresh.
                    config.iconColumnNumBean = iconColumnNum
                    widget.setIconColumnNum(iconColumnNum)
                    onChanged(widget)
                }
            }
        }
        is EditConfig.IconCorner -> IconCornerView(context).apply {
            updateIconCorner(config)
            listener = object : IconCornerView.OnCornerChangeListener {
                override fun onCornerChanged(iconColumnNum: EditConfig.IconCorner) {
                    // Only the corner value is copied into the config; the listener's own object
                    // goes to the page.
                    config.corner = iconColumnNum.corner
                    widget.setIconCorner(iconColumnNum)
                    onChanged(widget)
                }
            }
        }
        is EditConfig.PicturePollingInterval -> PicturePollingIntervalView(context).apply {
            setInterval(config)
            listener = object : PicturePollingIntervalView.OnIntervalChangeListener {
                // This listener carries no value, so only the changed flag and onConfigChanged are
                // triggered here.
                override fun onIntervalChanged() = onChanged(widget)
            }
        }
        is EditConfig.SpecialEffects -> SpecialEffectsSelectView(context).apply {
            selectEffect(config)
            listener = object : SpecialEffectsSelectView.SpecialEffectChangeListener {
                // Qualified with the layout's name because inside this listener object a bare
                // onChanged() refers to the listener's own method.
                override fun onChanged() = this@WidgetDetailConfigLayout.onChanged(widget)
            }
        }
        is EditConfig.WoodenFishSound -> WoodenFishSoundListView(context).apply {
            setSelectedSound(config)
            listener = object : WoodenFishSoundListView.OnSoundSelectedListener {
                override fun onSoundSelected(soundName: String) {
                    // The sound choice is kept only in the config; the page gets no setter call,
                    // just onConfigChanged.
                    config.soundName = soundName
                    onChanged(widget)
                }
            }
        }
        is EditConfig.MemorialDaySetting -> MemorialDaySettingView(context).apply {
            bindSetting(config)
            listener = object : MemorialDaySettingView.OnSettingChangedListener {
                override fun onSettingChanged() = onChanged(widget)
            }
        }
        else -> null
    }
}
