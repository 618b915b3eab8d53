package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.ExecEntity

/** The Ferris wheel creativity widget: its picture turns by 5f a redraw. */
class CreativityFerrisWheelAdapter(widgetId: Int, widgetInfo: ExecEntity) : CreativityRotationAdapter(widgetId, widgetInfo) {
    override val degreesPerFrame: Float = 5f
}
