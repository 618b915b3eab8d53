package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable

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
) : Serializable {

    /** One animation of the pet: its code (the file name in the cache) and where to download it. */
    @Keep
    data class Action(
        var actionCode: String? = "",
        var actionUrl: String? = ""
    ) : Serializable
}
