/*
 * Holds a day count; @Keep retains it when code is shrunk.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 酷音 VIP会员
 */
@Keep
data class KyVipBean(var day: Int) {
    override fun toString(): String {
        return "${StringDecoder.getString("")}$day)"
    }
}
