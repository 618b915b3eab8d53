package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A search keyword attached to a wallpaper (`wds`): its id and the word. */
@Keep
class KeyWordsBean : Serializable {
    var id: Int = 0
    var wd: String? = ""
}
