package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** An avatar of the avatar gallery (list item type 7). */
@Keep
class AvatarBean : BaseBean() {
    var id: Int = 0
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
