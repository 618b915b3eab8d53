/*
 * Plays one voice at a time. Each play call releases the previous ExoPlayer and builds a new one
 * for the path. An internal listener frees that player once playback ends.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/** Plays the desktop-audio widget's recorded voice; a new voice stops the one before. */
class AudioPlayer {
    private var player: ExoPlayer? = null

    fun play(context: Context, path: String, listener: Player.Listener) {
        player?.release()
        player = ExoPlayer.Builder(context).build().apply {
            addListener(listener)
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // The identity check stops an ended older player from clearing a newer one
                    // that replaced it.
                    if (playbackState == Player.STATE_ENDED && player === this@apply) {
                        this@apply.release()
                        player = null
                    }
                }
            })
            setMediaItem(MediaItem.fromUri(path))
            prepare()
            play()
        }
    }
}
