package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/**
 * A video player behind the image/video live wallpaper engines. The players name their operations in two ways
 * (start/start2, pause/pause2, ...); every form is here with a do-nothing default.
 */
abstract class VideoPlayerBase {
    open fun setDisplay(holder: SurfaceHolder?) {}
    open fun setSurface(surface: Surface?) {}
    open fun setVolume(leftVolume: Float, rightVolume: Float) {}
    open fun prepare() {}
    open fun prepareAsync() {}
    open fun isPrepared(): Boolean = false
    open fun start() {}
    open fun start2() {}
    open fun pause() {}
    open fun pause2() {}
    open fun stop() {}
    open fun stop2() {}
    open fun reset() {}
    open fun reset2() {}
    open fun release() {}
    open fun release3() {}
    open fun isPlaying(): Boolean = false
    open fun isPlaying2(): Boolean = false
    open fun canSeekBackward(): Boolean = false
    open fun getCurrentPosition(): Long = 0L
    open fun getDuration(): Long = 0L
    open fun destroy() {}
    open fun isPaused(): Boolean = false

    /** Prepared flag kept by the player's own callbacks. */
    private var preparedState = false
    fun setPreparedState(prepared: Boolean) { preparedState = prepared }
    fun isPreparedState(): Boolean = preparedState
    fun isPlayingState(): Boolean = preparedState && isPlaying2()
    fun isVideoLoaded(): Boolean = preparedState

    /** The video the player opens. */
    private var dataSource: String? = null
    open fun setDataSource(path: String?) { dataSource = path }
    fun getDataSource(): String? = dataSource

    /** Told the video's size once the player knows it. */
    interface VideoSizeListener { fun onVideoSizeChanged(width: Int, height: Int) }
    private var videoSizeListener: VideoSizeListener? = null
    fun setVideoSizeListener(listener: VideoSizeListener?) { videoSizeListener = listener }
    fun getVideoSizeListener(): VideoSizeListener? = videoSizeListener
}
