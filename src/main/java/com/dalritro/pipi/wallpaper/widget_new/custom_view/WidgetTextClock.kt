/*
 * Extends TextClock so the time text is filled in once at construction, choosing the 12- or
 * 24-hour pattern to match the system setting.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    TextClock(context, attrs, defStyle) {

    /**
     * Force the text to update itself based on the current time.
     */
    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val is24Hour = is24HourModeEnabled()

        var format: CharSequence? = null
        // format is the pattern for the current mode and fmt the other one; e.g. in 24-hour mode
        // with format24Hour null and format12Hour set, the 12-hour pattern is used.
        var fmt = if (is24Hour) {
            format = format24Hour
            format12Hour
        } else {
            format = format12Hour
            format24Hour
        }
        // With neither pattern set, the text is left unchanged.
        if (format == null && fmt == null) {
            return
        }
        if (format == null) {
            format = fmt
        }

        // A time zone set on the view wins; otherwise the default zone is used.
        val calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.timeInMillis = System.currentTimeMillis()

        text = DateFormat.format(format, calendar)
    }

}
