package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity

/** Detail page of the simple clock widget: text colour, background, alpha and the 12/24-hour clock. */
class ClockSimpleEditProvider(entity: ExecEntity) : ClockLookEditProvider(entity) {
    override fun layoutFor(code: String): Int = when (code) {
            WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
            WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
            else -> R.layout.layout_widget_clock_simple_22_1
        }
}
