package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

/**
 * Fallback of the calendar widget's background: when the chosen background can't be drawn, the widget's default
 * background ([defaultConfig]) is drawn instead.
 */
class CalendarRefreshListener(imageView: ImageView, defaultConfig: CalendarCustomConfig) :
    DefaultBackgroundFallback(imageView, { defaultConfig.backgroundColor })
