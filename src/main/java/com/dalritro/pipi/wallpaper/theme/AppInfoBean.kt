/*
 * Holds one app's display data for the icon lists: its label, package name, theme id, icon, image
 * URL and two flags. The select flag records the user's toggle, and enable2Set decides whether the
 * row can be toggled at all.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

/**
 * 应用相关的数据 Bean
 */
@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String = "",
    var themeId: Long = 0,
    var icon: Drawable? = null,
    var url: String? = "",
    var select: Boolean = false,
    var enable2Set: Boolean = false
) : Serializable {
    /**
     * Puts a decoded prefix before each field in declaration order and ends with ')'. A null icon
     * or url prints as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + this.label +
                StringDecoder.decode("") + this.packageName +
                StringDecoder.decode("") + this.themeId +
                StringDecoder.decode("") + this.icon +
                StringDecoder.decode("") + this.url +
                StringDecoder.decode("") + this.select +
                StringDecoder.decode("") + this.enable2Set + ')'
    }
}
