package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.ExecItem

/**
 * A desktop pet: its preview and, in [actions], the Lottie file of each animation (left, right, up,
 * down...), downloaded into the pet's cache folder before it is shown.
 */
@Keep
data class PetBean(
    var id: Int = 0,
    var wallpaperName: String? = "",
    var previewImage: String? = "",
    var actions: ArrayList<Action>? = null
) : Serializable, ExecItem {

    override fun getExecId(): String = id.toString()

    /** a pet opens after a reward ad, not by VIP */
    override fun getExecVipFeatures(): Int = 0

    /** One animation of the pet: its code (the file name in the cache) and where to download it. */
    @Keep
    data class Action(
        var actionCode: String? = "",
        var actionUrl: String? = ""
    ) : Serializable
}
