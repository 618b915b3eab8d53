/*
 * Player on VideoPlayerBase whose control methods do nothing and whose queries return fixed
 * answers: no backward seeking and position 0. Only isPlaying defers to base-class state.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

/**
 * 空实现的播放器：所有方法均为空实现，构造时直接抛出异常。
 */
class NoOpMediaPlayer(context: Context?) : VideoPlayerBase() {
    override fun isPlaying(): Boolean {
        // Delegates to the base isPlayingState(); start and pause here change no state.
        return isPlayingState()
    }

    override fun pause() {

    }

    override fun canSeekBackward(): Boolean {
        return false
    }

    override fun start() {

    }

    override fun setDisplay(holder: SurfaceHolder?) {

    }


    override fun prepareAsync() {

    }

    override fun getCurrentPosition(): Long {

        return 0
    }


    override fun release() {

    }

    override fun reset() {

    }

    override fun setSurface(surface: Surface?) {

    }


    override fun setVolume(leftVolume: Float, rightVolume: Float) {

    }
    override fun stop() {

    }



    init {
        // 该实现不可用，构造即抛出异常
        throw IllegalStateException(StringDecoder.decrypt(""))
    }
}
