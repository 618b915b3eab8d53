package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

/** A past search word. */
@Keep
class SearchHistoryBean {
    var name: String? = ""
}
