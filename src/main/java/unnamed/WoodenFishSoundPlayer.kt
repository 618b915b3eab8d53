/*
 * Plays one wooden-fish sound at a time. Each playSound call releases any current ExoPlayer,
 * builds a new one with repeat off and full volume, then loads a URI built from a decoded prefix,
 * the package name and the sound's resource id.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {

    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setVolume(1f)
        }
    }

    fun release() {
        player?.release()
        // Set to null so that a second release call, or the next playSound, does nothing to the
        // released player.
        player = null
    }

    fun playSound(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        player?.setMediaItem(MediaItem.fromUri( StringDecoder.decrypt(
            ""
        ) + context.packageName + "/" + sound.resId))
        player?.prepare()
        player?.play()
    }
}
