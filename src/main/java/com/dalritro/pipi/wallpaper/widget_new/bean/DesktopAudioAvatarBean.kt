/*
 * Holds one avatar choice for the voice widget, where itemType picks the kind: -1 disabled, 0
 * picture file only, 1 default avatar with file and resource name, 2 resource name only.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 描述：桌面语音头像的数据结构类
 *
 */
@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : MultiItemEntity {

    /**
     * Keeps filePath and resName as they were, so only the type marks the avatar as off.
     */
    fun disable() {
        itemType = -1
    }

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }
}
