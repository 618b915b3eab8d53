package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A red envelope: its amount and description. */
@Keep
class RedPackage : Serializable {
    var amount: String? = ""
    var redPackageDes: String? = ""
}
