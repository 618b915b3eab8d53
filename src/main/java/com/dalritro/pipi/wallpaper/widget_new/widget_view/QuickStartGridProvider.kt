/*
 * Edits the quick-start grids. pendingApps is a working copy of the config's app list, built on
 * first use; adding or clearing apps redraws the grid from it. The column count is written to the
 * config and redraws the grid. The icon corner is only stored. applyGridChanges writes the pending
 * apps back, and until then getWidgetName serializes the old list. Look settings go through
 * LookEditProvider.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.GridLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import unnamed.ExecEntity

/**
 * Detail page of the quick-start grids: the apps (picked apps wait until [applyGridChanges]), the number of
 * icon columns, the icon corners, text colour, background and alpha.
 */
class QuickStartGridProvider(entity: ExecEntity) : LookEditProvider<QuickStartGridConfig>(entity) {
    /**
     * Uses the config for the widget's code when none can be parsed.
     */
    override val config: QuickStartGridConfig by lazy {
        entity.parseConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.forWidgetType(entity.code)
    }
    /**
     * Copied once from appList; later assignments to appList do not refresh it.
     */
    private val pendingApps: ArrayList<QuickStartAppBean> by lazy { ArrayList(config.appList.map { it.toBean() }) }

    override fun layoutFor(code: String): Int = R.layout.view_widget_quick_start_grid

    override fun textColorOf(config: QuickStartGridConfig) = config.textColor
    override fun setTextColorOf(config: QuickStartGridConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: QuickStartGridConfig) = config.backgroundColor
    override fun setBackgroundOf(config: QuickStartGridConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: QuickStartGridConfig) = config.alpha
    override fun setAlphaOf(config: QuickStartGridConfig, alpha: Int) { config.alpha = alpha }

    /**
     * The app entry shows the first pending app, or null when there is none.
     */
    override fun extraEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AppSelect(pendingApps.firstOrNull()),
        EditConfig.IconColumnNum(config.iconColumnNum),
        config.iconCorner,
    )

    override fun bindContent(context: Context) {
        // Without the grid view nothing is drawn.
        val grid = rootView.findViewById<GridLayout>(R.id.glQuickStartGrid) ?: return
        grid.removeAllViews()
        // Children are placed row by row in this many columns, e.g. 5 apps in 4 columns give a row
        // of 4 and a row of 1.
        grid.columnCount = config.iconColumnNum.curNum
        // Views are removed before the count is set, so all children are laid out again under the
        // new count.
        pendingApps.forEach { app -> grid.addView(QuickStartAppBar(context).apply { bindBean(app) }) }
    }

    override fun setIconColumnNum(iconColumnNum: IconColumnNumBean) {
        // Stored, then the grid is rebuilt so the preview shows the new column count.
        config.iconColumnNum = iconColumnNum
        bindContent(rootView.context)
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        // Only stored; the preview is not redrawn for the corner.
        config.iconCorner = corner
    }

    override fun addQuickStartApp(app: QuickStartAppBean) {
        pendingApps.add(app)
        bindContent(rootView.context)
    }

    /**
     * Returns the live list; changes made through it skip the redraw.
     */
    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> = pendingApps

    override fun clearQuickStartApps() {
        pendingApps.clear()
        bindContent(rootView.context)
    }

    /** Puts the picked apps into the config before it is saved. */
    fun applyGridChanges() {
        // Replaces the stored app list with the pending apps; needed before saving.
        config.appList = pendingApps.map { it.toDbBean() }
    }
}
