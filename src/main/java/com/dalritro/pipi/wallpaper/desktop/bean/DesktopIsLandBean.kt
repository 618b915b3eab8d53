/*
 * Mutable holder for a position, size and scale, marked @Keep so code shrinking leaves it in
 * place; toString puts a decoded label before each of the five values and ends with ')'.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
) {
    override fun toString(): String {
        return StringDecoder.decrypt("") + x +
                StringDecoder.decrypt("") + y +
                StringDecoder.decrypt("") + width +
                StringDecoder.decrypt("") + height +
                StringDecoder.decrypt("") + scale + ")"
    }
}
