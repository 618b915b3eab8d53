package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig

/** Vertical photo album: with no text colour chosen, a text takes the album's default colour. */
class VerticalTextColorCallback(
    private val textView: TextView,
    private val config: PictureAlbumConfig,
) : () -> Unit {
    override fun invoke() {
        textView.setTextColor(config.textColor.color)
    }
}
