package unnamed

import android.content.Context
import android.os.Looper
import android.view.SurfaceView
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * The app's name for ExoPlayer 2.19.1 (served): the player itself plus the members the callers use under their
 * short names. `je.玩畅畅想畅转畅畅想转(context)` is ExoPlayer.Builder, `.想想想想畅转转玩玩转()` its build().
 */
class je private constructor(private val exoPlayer: ExoPlayer) : ExoPlayer by exoPlayer {

    class Builder(context: Context) {
        private val builder = ExoPlayer.Builder(context)

        /** setLooper */
        fun 转玩畅转玩玩玩玩(looper: Looper): Builder = apply { builder.setLooper(looper) }

        /** build */
        fun 想想想想畅转转玩玩转(): je = je(builder.build())
    }

    /** setMediaItem */
    fun 玩畅畅畅玩畅转畅畅(mediaItem: MediaItem) = exoPlayer.setMediaItem(mediaItem)

    /** setVideoTextureView */
    fun 畅转玩想转畅转想玩玩(textureView: TextureView?) = exoPlayer.setVideoTextureView(textureView)

    /** setVideoSurfaceView */
    fun 畅转玩想转畅转想玩玩(surfaceView: SurfaceView?) = exoPlayer.setVideoSurfaceView(surfaceView)

    /** clearVideoTextureView */
    fun 转畅玩想想(textureView: TextureView?) = exoPlayer.clearVideoTextureView(textureView)

    /** setVideoSurfaceHolder */
    fun 转畅玩转转转转(holder: android.view.SurfaceHolder?) = exoPlayer.setVideoSurfaceHolder(holder)

    /** setVolume */
    fun 畅转转想转畅想玩想畅(volume: Float) = exoPlayer.setVolume(volume)

    /** setVideoScalingMode */
    fun 想畅畅畅转(videoScalingMode: Int) = exoPlayer.setVideoScalingMode(videoScalingMode)

    /** getApplicationLooper */
    fun 玩转想畅转畅想转畅(): Looper = exoPlayer.applicationLooper

    /** setPlayWhenReady */
    fun 转玩转转畅玩想畅(playWhenReady: Boolean) = exoPlayer.setPlayWhenReady(playWhenReady)

    /** addListener */
    fun 想转玩玩玩转转玩转(listener: Player.Listener) = exoPlayer.addListener(listener)

    companion object {
        @JvmStatic
        fun 玩畅畅想畅转畅畅想转(context: Context): Builder = Builder(context)

        @JvmStatic
        fun u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context: Context): Builder = Builder(context)
    }
}
