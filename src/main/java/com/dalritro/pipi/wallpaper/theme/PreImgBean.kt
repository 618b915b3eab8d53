/*
 * Wraps one preview image URL as a Serializable bean; toString prints a decoded prefix, the url
 * and ')'.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

@Keep
data class PreImgBean(
    var url: String? = ""
) : Serializable {
    override fun toString(): String {
        return StringDecoder.decode("") + this.url + ")"
    }
}
