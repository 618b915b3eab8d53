package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/** Student calendar: with no text colour chosen, a text takes the calendar's shared colour [publicColor]. */
class CalendarStudentTextColorUpdate(
    private val textView: TextView,
    private val publicColor: ColorBean,
) : () -> Unit {
    override fun invoke() {
        textView.setTextColor(publicColor.color)
    }
}
