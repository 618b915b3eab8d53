package com.dalritro.pipi.wallpaper.widget_new.custom_view

/**
 * A text colour a widget offers. [disable] marks the "none" choice: the widget then keeps its own default colour.
 */
data class ColorBean(val color: Int, val disable: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromColor(color: Int): ColorBean = ColorBean(color)

        @JvmStatic
        fun create(color: Int): ColorBean = ColorBean(color)

        @JvmStatic
        fun ofColor(color: Int): ColorBean = ColorBean(color)
    }
}
