/*
 * Edits the vertical photo album on one preview layout. A lazily parsed PictureAlbumConfig holds
 * the photos, title, frame and look, and PictureVerticalAlbumViewLogic draws them. initViews runs
 * onConfigChanged for the content, then text colour, background and alpha through their own
 * setters. Each setter stores its value before redrawing, so getWidgetName serializes what the
 * preview shows.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/** Detail page of the vertical photo album: photos, title, frame, text colour, background and alpha. */
class PictureVerticalAlbumEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * When parsing gives null, the config built for the widget's code is used.
     */
    private val config: PictureAlbumConfig by lazy {
        entity.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForCode(entity.code)
    }
    private val logic = PictureVerticalAlbumViewLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    /**
     * Photos, title text and border are the config's own entries; the three look values are
     * wrapped from plain fields.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.text,
        config.border,
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    /**
     * The same preview layout is used for every code.
     */
    override fun findPositionByName(name: String): Int = R.layout.layout_widget_vertical_photo_album_44_1_preview

    override fun initViews(context: Context) {
        onConfigChanged()
        setTextColor2(config.textColor)
        setBackgroundColor2(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun onConfigChanged() {
        // Photos, title and border are redrawn together on any config change; colours and alpha
        // are not touched here.
        logic.updatePhotos(rootView, config, 0)
        logic.updateTitle(rootView, config)
        logic.updateBorder(rootView, repository, config)
    }

    override fun setTextColor2(color: ColorBean) {
        // The colour is passed straight to the logic; the config field is set only so it is saved.
        config.textColor = color
        logic.updateTextColor(rootView, repository, color)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        // Stored for saving, then drawn by the logic for this widget's code.
        logic.updateBackgroundColor(rootView, repository, colorChoose)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        // Kept in the config's alpha and applied by the logic to the background.
        config.alpha = rowCount
        logic.updateBackgroundAlpha(rootView, rowCount)
    }
}
