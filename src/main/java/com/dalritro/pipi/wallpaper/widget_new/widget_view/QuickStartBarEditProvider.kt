/*
 * Edits the quick-start bars. pendingApps is a working copy of the config's bar items, built on
 * first use. Adding or clearing apps changes only that list and redraws the bar. The config's
 * items change only in applyBarChanges, so getWidgetName serializes the old items until that
 * method runs. Text colour, background and alpha go through LookEditProvider's accessors.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import unnamed.ExecEntity

/**
 * Detail page of the quick-start bars: the apps of the bar (picked apps wait in a list until [applyBarChanges]
 * puts them into the config), text colour, background and alpha.
 */
class QuickStartBarEditProvider(entity: ExecEntity) : LookEditProvider<QuickStartBarConfig>(entity) {
    /**
     * Falls back to the config for the widget's code when nothing is saved.
     */
    override val config: QuickStartBarConfig by lazy {
        entity.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(entity.code)
    }
    /**
     * Copied once from barItems; later changes to barItems are not reflected here.
     */
    private val pendingApps: ArrayList<QuickStartAppBean> by lazy { ArrayList(config.barItems.map { it.toBean() }) }

    override fun layoutFor(code: String): Int = R.layout.view_widget_quick_start_bar

    override fun textColorOf(config: QuickStartBarConfig) = config.textColor
    override fun setTextColorOf(config: QuickStartBarConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: QuickStartBarConfig) = config.backgroundColor
    override fun setBackgroundOf(config: QuickStartBarConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: QuickStartBarConfig) = config.alpha
    override fun setAlphaOf(config: QuickStartBarConfig, alpha: Int) { config.alpha = alpha }

    /**
     * Shows the first pending app, or null when the list is empty.
     */
    override fun extraEditConfigs(): List<EditConfig> = listOf(EditConfig.AppSelect(pendingApps.firstOrNull()))

    override fun bindContent(context: Context) {
        // Leaves the preview as it is if the layout has no bar.
        val bar = rootView.findViewById<LinearLayout>(R.id.llQuickStartBar) ?: return
        // Cleared first, so each redraw rebuilds the bar rather than appending duplicates.
        bar.removeAllViews()
        pendingApps.forEach { app ->
            bar.addView(QuickStartAppBar(context).apply { bindBean(app) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    override fun addQuickStartApp(app: QuickStartAppBean) {
        pendingApps.add(app)
        bindContent(rootView.context)
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the redraw.
     */
    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> = pendingApps

    override fun clearQuickStartApps() {
        pendingApps.clear()
        bindContent(rootView.context)
    }

    /** Puts the picked apps into the config before it is saved. */
    fun applyBarChanges() {
        // Converted back to stored beans and replaces the config's items; call this before saving.
        config.barItems = pendingApps.map { it.toDbBean() }
    }
}
