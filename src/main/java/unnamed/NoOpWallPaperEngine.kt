/*
 * Subclasses VideoPlayerBase with overrides that do nothing or return constants: never paused,
 * position 0, and playing whenever isVideoLoaded says so.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class NoOpWallPaperEngine(context: Context?) : VideoPlayerBase() {

    // Creating this engine always fails.
    init {
        // The VideoPlayerBase constructor has already run when this throws.
        throw IllegalStateException(StringDecoder.decrypt(""))
    }

    /**
     * Delegates to the base class instead of tracking any state of its own.
     */
    override fun isPlaying(): Boolean {
        return isVideoLoaded()
    }

    override fun release() {

    }

    override fun stop() {

    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {

    }

    override fun destroy() {

    }

    override fun setDisplay(holder: SurfaceHolder?) {

    }

    override fun setSurface(destSurface: Surface?) {
    }

    override fun reset() {

    }

    override fun prepare() {

    }

    override fun isPaused(): Boolean {
        return false
    }

    override fun start() {

    }

    override fun getCurrentPosition(): Long {
        return 0
    }

}
