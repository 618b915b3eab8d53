/*
 * Edits the scrolling photo widget on one fixed layout. A lazily parsed PictureAlbumConfig is the
 * shared state, and PictureScrollViewLogic does all the drawing. initViews draws photos and border
 * through onConfigChanged, then applies the background and alpha through the same setters the
 * editor calls, so the first draw and later edits take one path.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/** Detail page of the scrolling photo widget: photos, frame, background and alpha. */
class PictureScrollEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * Falls back to the config built for the widget's code when nothing can be parsed.
     */
    private val config: PictureAlbumConfig by lazy {
        entity.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForCode(entity.code)
    }
    private val logic = PictureScrollViewLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    /**
     * Photos and border are handed over as the config's own entries; colour and alpha are wrapped
     * from plain values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    /**
     * Every code of this widget uses the same layout.
     */
    override fun findPositionByName(name: String): Int = R.layout.view_widget_picture_scroll_42_1

    override fun initViews(context: Context) {
        onConfigChanged()
        setBackgroundColor2(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun onConfigChanged() {
        // Only photos and border are redrawn on a config change; background and alpha change only
        // through their setters.
        logic.updatePhoto(rootView, config, 0)
        logic.updateBorder(rootView, repository, config)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        // The colour goes to the logic directly; storing it keeps the saved JSON in step with the
        // preview.
        config.backgroundColor = colorChoose
        logic.updateBackgroundColor(rootView, repository, colorChoose)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        config.alpha = rowCount
        logic.updateBackgroundAlpha(rootView, rowCount)
    }
}
