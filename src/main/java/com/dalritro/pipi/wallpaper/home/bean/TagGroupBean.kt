package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A topic (tag) with its wallpapers; itemType 0 = topic row, 1 = ad placeholder row. */
@Keep
class TagGroupBean(private var type: Int = 0) : MultiItemEntity, Serializable {
    var id: Int = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = ArrayList()

    override val itemType: Int
        get() = type
}
