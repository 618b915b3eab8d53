package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundApplier

/**
 * Fallback of the simple clock widget's background: when the chosen background can't be drawn, the widget's default
 * background ([defaultConfig]) is drawn instead.
 */
class ClockSimpleRefreshListener(
    private val imageView: ImageView,
    private val defaultConfig: ClockCustomConfig,
) : () -> Unit {
    override fun invoke() {
        BackgroundApplier.applyBackground(imageView.context, imageView, defaultConfig.backgroundColor) {
            imageView.setImageDrawable(null)
        }
    }
}
