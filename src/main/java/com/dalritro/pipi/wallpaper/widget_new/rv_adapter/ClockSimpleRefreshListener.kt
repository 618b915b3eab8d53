package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

/**
 * Fallback of the simple clock widget's background: when the chosen background can't be drawn, the widget's default
 * background ([defaultConfig]) is drawn instead.
 */
class ClockSimpleRefreshListener(imageView: ImageView, defaultConfig: ClockCustomConfig) :
    DefaultBackgroundFallback(imageView, { defaultConfig.backgroundColor })
