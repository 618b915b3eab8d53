package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A tab of the theme page: its title and the code the list is loaded by. */
@Keep
data class ThemeTabBean(
    var name: String? = "",
    var code: String? = ""
) : Serializable
