package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep

/**
 * The new-user free VIP offer: its state (freeVipStatus; 3 = already taken) and the texts of its dialogs.
 */
@Keep
data class NewPeopleVipBean(
    var freeVipStatus: Int = 0,
    var freeVipContent: FreeVipContent? = null,
    /** the title of the dialog shown once the free VIP is granted */
    var freeVipCompleteDoc: String? = ""
) {
    @Keep
    data class FreeVipContent(
        var title: String? = "",
        var giftDoc: String? = "",
        var rulesDoc: ArrayList<String>? = null
    )
}
