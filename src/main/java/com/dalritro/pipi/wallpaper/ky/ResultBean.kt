/*
 * Holds result and deviceId strings (both default to empty); @Keep retains it when code is shrunk.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class ResultBean(
    var result: String = "",
    var deviceId: String = ""
) {
    override fun toString(): String {
        return "${StringDecoder.getString("")}$result${StringDecoder.getString("")}$deviceId)"
    }
}
