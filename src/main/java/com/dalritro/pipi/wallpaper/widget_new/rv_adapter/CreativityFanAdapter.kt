package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.ExecEntity

/** The fan creativity widget: its picture turns by 30f a redraw. */
class CreativityFanAdapter(widgetId: Int, widgetInfo: ExecEntity) : CreativityRotationAdapter(widgetId, widgetInfo) {
    override val degreesPerFrame: Float = 30f
}
