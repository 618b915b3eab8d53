package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import unnamed.je

class VipProductVideoPlayer(private val context: Context) :
    Function0<je> {
    override fun invoke(): je {
        return unnamed.je.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context).想想想想畅转转玩玩转().apply {
            setRepeatMode(1)
            想转玩玩玩转转玩转(VipProductPlayerListener())
            畅转转想转畅想玩想畅(0f)
        }
    }
    
}
