package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer as SoundPlayer
import com.google.android.exoplayer2.MediaItem as MediaEntry
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {

    private var player: SoundPlayer? = null

    private fun createPlayer(context: Context) {
        player = SoundPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setVolume(1f)
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    fun playSound(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        player?.setMediaItem(MediaEntry.fromUri( StringDecoder.decrypt(
            ""
        ) + context.packageName + "/" + sound.resId))
        player?.prepare()
        player?.play()
    }
}
