package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity

/**
 * Detail page of the photo carousel: the chosen photos (the first one is previewed), the time each photo stays and the frame.
 */
class PictureCarouselEditProvider(entity: ExecEntity) : PictureFirstPhotoEditProvider(entity) {
    override fun getEditConfigs(): List<EditConfig> = listOf(config.photos, config.pollingInterval, config.border)

    override fun findPositionByName(name: String): Int = when (repository.code) {
        WidgetType.Picture_Carousel_Normal_42.code -> R.layout.view_widget_picture_carousel_42_1
        WidgetType.Picture_Carousel_Normal_44.code -> R.layout.view_widget_picture_carousel_44_1
        else -> R.layout.view_widget_picture_carousel_22_1
    }
}
