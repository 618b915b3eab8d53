package com.dalritro.pipi.wallpaper.vip.helper

/** How a VIP page's back-press detain ended: closed, paid, or the payment failed. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
