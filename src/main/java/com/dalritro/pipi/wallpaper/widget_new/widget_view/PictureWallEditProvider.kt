package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import unnamed.ExecEntity

/**
 * Detail page of the photo wall: the chosen photos (the first one is previewed), and the frame.
 */
class PictureWallEditProvider(entity: ExecEntity) : PictureFirstPhotoEditProvider(entity) {
    override fun getEditConfigs(): List<EditConfig> = listOf(config.photos, config.border)

    override fun findPositionByName(name: String): Int = when (repository.code) {
        else -> R.layout.view_widget_picture_wall_1_42_1
    }
}
