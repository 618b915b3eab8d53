package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * Payment channel: [code] is the channel code of the server's products and of the inner-buy module
 * (1 WeChat Pay, 2 Alipay), [des] its name in the logs.
 */
enum class PayType(val code: Int, val des: String) {
    NONE(0, "none"),
    WX(1, "wx"),
    ALI(2, "ali")
}
