package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** A failed request or download, with its cause. */
class NetworkError(val throwable: Throwable) {
    val message: String?
        get() = throwable.message

    override fun toString(): String = "NetworkError(" + throwable + ")"
}
