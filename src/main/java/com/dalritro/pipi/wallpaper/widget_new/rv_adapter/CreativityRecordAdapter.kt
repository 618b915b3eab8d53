package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.ExecEntity

/** The record creativity widget: its picture turns by 10f a redraw. */
class CreativityRecordAdapter(widgetId: Int, widgetInfo: ExecEntity) : CreativityRotationAdapter(widgetId, widgetInfo) {
    override val degreesPerFrame: Float = 10f
}
