package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** A pet in the island's pet list with the widget the server gave for it (none for the default). */
@Keep
class IslandPetBean {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var widgetInfoBean: WidgetInfoBean? = null

    companion object {
        /** The first entry of the list: the island without a pet. */
        fun defaultPet(): IslandPetBean = IslandPetBean()
    }
}
