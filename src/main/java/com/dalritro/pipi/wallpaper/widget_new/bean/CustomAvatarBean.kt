/*
 * An avatar list item whose itemType tells a multi-type adapter how to show it: -1 means disabled,
 * 0 a picture file and 1 a named resource. Each setter switches the type and clears the other
 * source. None of them touches resId.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
open class CustomAvatarBean constructor(
    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,
    itemType: Int,
) : MultiItemEntity {

    override var itemType: Int = itemType


    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }
}
