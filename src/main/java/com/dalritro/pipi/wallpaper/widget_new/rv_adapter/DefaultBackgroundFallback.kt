package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier

/**
 * Fallback of a widget's background (clocks, calendar): when the chosen background can't be drawn, the widget's
 * default background ([defaultBackground], read when needed) is drawn instead, else the image is cleared.
 */
open class DefaultBackgroundFallback(
    private val imageView: ImageView,
    private val defaultBackground: () -> BackgroundColorChoose,
) : () -> Unit {
    override fun invoke() {
        BackgroundApplier.applyBackground(imageView.context, imageView, defaultBackground()) {
            imageView.setImageDrawable(null)
        }
    }
}
