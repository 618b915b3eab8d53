package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** Whether the user has a red envelope not yet received, and that envelope. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
