/*
 * Holds the single text colour setting for the worker calendar widget. Its factory builds the
 * default, black with disable set to true, and equality, hashing and printing all depend on that
 * one field only.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 描述: 打工日历
 */
@Keep
data class WorkerCalendarConfig(
    // 字体颜色
    var textColor: ColorBean,
) {
    companion object Factory {
        // the other name the widget code calls this factory by
        fun defaultConfig() = createDefault()


        /**
         * Both factory names return a new instance on each call, so a caller can change textColor
         * without affecting any other config.
         */
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                textColor = ColorBean(Color.BLACK, disable = true),
            )
        }
    }

    /**
     * Two configs are equal exactly when their textColor values are equal under ColorBean's
     * equals. hashCode uses the same field, so equal configs hash alike, as HashMap and HashSet
     * require.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkerCalendarConfig) return false

        if (textColor != other.textColor) return false

        return true
    }

    override fun hashCode(): Int {
        return textColor.hashCode()
    }

    override fun toString(): String {
        return "${StringDecoder.decrypt("")}${textColor})"
    }

}
