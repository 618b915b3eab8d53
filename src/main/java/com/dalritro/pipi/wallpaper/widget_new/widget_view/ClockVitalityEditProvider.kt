package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity

/** Detail page of the vitality clock widget: text colour, background, alpha and the 12/24-hour clock. */
class ClockVitalityEditProvider(entity: ExecEntity) : ClockLookEditProvider(entity) {
    override fun layoutFor(code: String): Int = when (code) {
            WidgetType.Clock_Vitality_42.code -> R.layout.layout_widget_clock_vitality_42_1
            else -> R.layout.layout_widget_clock_vitality_22_1
        }
}
