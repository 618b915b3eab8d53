package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A VIP product as the server lists it: name, price and texts to show, the goods id to buy, its
 * discounts, the pay channels it can be paid with, and whether it is a signed (auto-renewing) product.
 */
@Keep
data class VipProductBean(
    var showGoodsId: String = "",
    var showGoodsName: String? = "",
    var showAmount: String? = "",
    var originAmount: String? = "",
    var originAmountDoc: String? = "",
    var showDoc: String? = "",
    var showDayAmountStr: String? = "",
    var goodsExtDoc: String? = "",
    var type: Int = 0,
    var signType: Int = 0,
    var freeDay: Int = 0,
    /** unit of [freeDay]: 2 hours, 3 minutes, else days */
    var freeDayType: Int = 0,
    /** the subscription rule text, a format taking the start and end of the free period */
    var commodityAttention: String? = "",
    var commodityProperty: String? = "",
    var discountAmount: DiscountAmount? = null,
    var discountList: ArrayList<Discount>? = null,
    var payChannel: ArrayList<PayChannel>? = null
) : Serializable {

    /** A discount: the goods id actually bought with it. */
    @Keep
    data class Discount(
        var discountId: Long = 0,
        var actualGoodsId: String = ""
    ) : Serializable

    /** The amount taken off the price. */
    @Keep
    data class DiscountAmount(var amount: String? = "") : Serializable

    /** A channel the product can be paid through ([com.dalritro.pipi.wallpaper.base.enum_class.PayType.code]). */
    @Keep
    data class PayChannel(var channelCode: Int = 0) : Serializable
}
