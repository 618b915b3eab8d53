package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.widget.ImageView

/** Scrolling photo widget: a background that can't be drawn leaves the background clear. */
class ScrollBackgroundColorCallback(private val imageView: ImageView) : () -> Unit {
    override fun invoke() {
        imageView.setImageDrawable(null)
        imageView.setBackgroundColor(Color.TRANSPARENT)
    }
}
