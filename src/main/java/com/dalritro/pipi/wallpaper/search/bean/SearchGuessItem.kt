package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A suggested search word; type 2 = a hot word. */
@Keep
class SearchGuessItem {
    var type: Int = 0
    var guessName: String? = ""
}
