package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity

/** Detail page of the Kulomi clock widget: text colour, background, alpha and the 12/24-hour clock. */
class ClockKulomiEditProvider(entity: ExecEntity) : ClockLookEditProvider(entity) {
    override fun layoutFor(code: String): Int = when (code) {
            WidgetType.Clock_Kulomi_42.code -> R.layout.layout_widget_clock_kulomi_42_1
            else -> R.layout.layout_widget_clock_kulomi_22_1
        }
}
