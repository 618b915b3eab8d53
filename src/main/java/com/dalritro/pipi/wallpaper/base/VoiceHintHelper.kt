package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.R

/**
 * Plays the spoken hint that goes with a permission page the app sends the user to
 * (the overlay permission, the accessibility setting).
 */
object VoiceHintHelper {
    enum class SceneType(val rawId: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    /** Stops any hint still playing, then plays the one of [scene]. */
    fun playHint(context: Context, scene: SceneType) {
        try {
            player?.release()
            player = MediaPlayer.create(context.applicationContext, scene.rawId)?.apply {
                setOnCompletionListener {
                    it.release()
                    if (player === it) player = null
                }
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play(context: Context, scene: SceneType) = playHint(context, scene)

    fun playVoiceHint(context: Context, scene: SceneType) = playHint(context, scene)
}
