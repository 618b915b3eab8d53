/*
 * Describes one voice clip for the voice widget, with server fields that are nullable and default
 * to empty strings, and mutable local voice and icon paths; localVoice marks clips that are not
 * from the server.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    /**
     * 语音唯一id
     */
    val voiceId: String? = "",

    /**
     * 语音名称
     */
    val voiceName: String? = "",

    /**
     * 语音描述
     */
    val voiceDesc: String? = "",

    /**
     * 语音路径
     */
    val voiceUrl: String? = "",

    /**
     * 图标路径
     */
    val iconUrl: String? = "",

    /**
     * 倒计时
     */
    val timeout: String? = "",

    /*本地的语音路径*/
    var localVoicePath: String = "",

    /*本地的语音图标路径*/
    var localIconPath: String = "",

    //是否是本地语音
    val localVoice: Boolean = false
)
