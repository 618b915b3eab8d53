package com.dalritro.pipi.wallpaper.vip

import android.util.Log
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** Listens to the VIP page's looping product video: a playback error is logged and the video stays hidden. */
class VipProductPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Log.w("VipProductVideo", "playback failed: " + error.errorCodeName)
    }
}
