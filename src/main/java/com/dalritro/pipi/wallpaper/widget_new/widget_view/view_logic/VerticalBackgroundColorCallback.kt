package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import unnamed.BackgroundApplier

/** Vertical photo album: a background that can't be drawn falls back to the album's default background. */
class VerticalBackgroundColorCallback(
    private val imageView: ImageView,
    private val config: PictureAlbumConfig,
) : () -> Unit {
    override fun invoke() {
        BackgroundApplier.applyBackground(imageView.context, imageView, config.backgroundColor) {
            imageView.setImageDrawable(null)
        }
    }
}
