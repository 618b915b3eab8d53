/*
 * Builds a new ExoPlayer on each invoke, set to repeat the current item, muted, and with a
 * VipProductPlayerListener attached. The caller keeps each player and must release it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class VipProductVideoPlayer(private val context: Context) :
    Function0<ExoPlayer> {
    override fun invoke(): ExoPlayer {
        return ExoPlayer.Builder(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            addListener(VipProductPlayerListener())
            setVolume(0f)
        }
    }
    
}
