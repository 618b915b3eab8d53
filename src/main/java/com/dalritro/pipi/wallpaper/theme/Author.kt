/*
 * Holds a theme author's avatar URL and name, both nullable. The VIP dialog loads each one only
 * when it is non-null.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

@Keep
data class Author(
        val headUrl: String? = "",
        var name: String? = ""
) : Serializable {
    override fun toString(): String {
        return StringDecoder.decode("") + this.headUrl +
                StringDecoder.decode("") + this.name + ')'
    }
}
