/*
 * Pairs an Int switch with a nullable ringtone URL, both defaulted.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class VideoRingtoneConfig(
    //自然用户开关
    var natureEnable: Int = 0,

    //视频铃声链接
    var videoRingtoneUrl: String? = "",
) {
    /**
     * Replaces the data class's generated toString, wrapping both properties in decoded labels.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + natureEnable +
                StringDecoder.decode("") + videoRingtoneUrl + ")"
    }
}
