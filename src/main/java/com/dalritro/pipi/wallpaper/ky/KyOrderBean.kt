/*
 * Holds an order status (0 by default); @Keep retains it when code is shrunk.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 酷音 - 订单状态
 */
@Keep
data class KyOrderBean(var orderStatus: Int = 0) {
    override fun toString(): String {
        return "${StringDecoder.getString("")}$orderStatus)"
    }
}
