package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.ExecEntity

/** The flying spaceman creativity widget: its picture turns by 8f a redraw. */
class CreativityFlyingSpacemanAdapter(widgetId: Int, widgetInfo: ExecEntity) : CreativityRotationAdapter(widgetId, widgetInfo) {
    override val degreesPerFrame: Float = 8f
}
