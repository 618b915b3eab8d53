package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** The search page's suggestions: its title, the input's placeholder and the configured hot words. */
@Keep
class SearchGuessParentBean {
    var tips: String? = ""
    var inputPlaceholder: String? = ""
    var configHotWords: ArrayList<SearchGuessItem>? = null
}
