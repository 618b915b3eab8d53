/*
 * Stores the student calendar widget's gender code and text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class StudentCalendarConfig(var gender: Int,
                                 var textColor: ColorBean) {

    companion object {
        fun createDefault(): StudentCalendarConfig {
            // Gender 0 makes the default a boy, with black text.
            return StudentCalendarConfig(0, ColorBean(0xFF000000.toInt(), true))
        }
    }

    /**
     * Only 0 counts as a boy; any other code returns false.
     */
    fun isBoy(): Boolean {
        return gender == 0
    }

}
