package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.view.View
import android.view.ViewGroup
import android.widget.TextClock

/** Shows every clock of a widget preview in the 24-hour or the 12-hour form. */
object ClockTimeFormat {
    fun apply(view: View, is24HourFormat: Boolean) {
        if (view is TextClock) {
            if (is24HourFormat) {
                view.format24Hour = "HH:mm"
                view.format12Hour = "HH:mm"
            } else {
                view.format24Hour = "hh:mm"
                view.format12Hour = "hh:mm"
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) apply(view.getChildAt(i), is24HourFormat)
        }
    }
}
