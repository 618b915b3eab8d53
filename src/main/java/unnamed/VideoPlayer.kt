/*
 * Wraps one MediaPlayer so that playback commands run in order on a private HandlerThread: public
 * methods post message codes, and PlayerHandler carries them out one at a time. A prepared flag
 * kept in the base class is set when asynchronous preparation finishes and cleared on release or
 * reset. Finished preparation posts a play message, and completion seeks to the start and plays
 * again, so a video loops. Surface, display and volume calls bypass the queue and reach the player
 * directly on the caller's thread.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class VideoPlayer : VideoPlayerBase() {

    private lateinit var handler: Handler
    private val handlerThread = HandlerThread(StringDecoder.decrypt(""))
    private val mediaPlayer: MediaPlayer? = MediaPlayer()
    private val onPreparedListener = MediaPlayer.OnPreparedListener {
        handlePrepared(it)
    }
    private val onCompletionListener = MediaPlayer.OnCompletionListener {
        handleCompletion(it)
    }

    private val onErrorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        handleError(mp, what, extra)
    }

    /**
     * The thread must be started before its looper is read, since HandlerThread.getLooper()
     * returns null for a thread that is not alive and PlayerHandler dereferences it with !!.
     */
    init {
        handlerThread.start()
        handler = PlayerHandler(handlerThread.looper)
        mediaPlayer?.setOnPreparedListener(onPreparedListener)
        mediaPlayer?.setOnCompletionListener(onCompletionListener)
        mediaPlayer?.setOnErrorListener(onErrorListener)
        mediaPlayer?.setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
            dispatchVideoSizeChanged(mp, width, height)
        })
    }

    /**
     * The flag has to be set before MSG_PLAY is posted, because the play branch starts only a
     * prepared player.
     */
    private fun handlePrepared(mp: MediaPlayer?) {
        setPreparedState(true)
        handler.sendEmptyMessage(MSG_PLAY)
    }

    private fun dispatchVideoSizeChanged(
        mp: MediaPlayer?,
        width: Int, height: Int
    ) {
        getVideoSizeListener()?.onVideoSizeChanged(width, height)
    }

    private fun handleCompletion(mp: MediaPlayer?) {
        handler.sendEmptyMessage(MSG_SEEK_START)
    }

    /**
     * Returning false makes MediaPlayer call the completion listener next, which posts
     * MSG_SEEK_START and so tries to restart from the beginning.
     */
    private fun handleError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    // Runs all player operations on the background handler thread
    inner class PlayerHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Stops a playing player, returns it to idle with reset(), then sets the source
                // and prepares asynchronously; the result comes back through handlePrepared. An
                // IOException is printed and no preparation starts.
                MSG_PREPARE -> {
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(getDataSource())
                            mediaPlayer.prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_STOP -> {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.stop()
                        }
                    }
                }
                MSG_PLAY -> {
                    if (mediaPlayer != null) {
                        // A MSG_PLAY sent by start2() before preparation ends is dropped here;
                        // handlePrepared posts its own once the player is ready.
                        if (isPrepared()) {
                            mediaPlayer.start()
                        }
                    }
                }
                MSG_PAUSE -> {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.pause()
                        }
                    }
                }
                MSG_RELEASE -> {
                    if (mediaPlayer != null) {
                        mediaPlayer.release()
                        // Clearing the flag makes isPlaying2() and the play branch skip the
                        // released player.
                        setPreparedState(false)
                    }
                }
                MSG_SEEK_START -> {
                    if (mediaPlayer != null) {
                        try {
                            // An IllegalStateException, thrown when the player's state does not
                            // allow seeking or starting, is printed and ignored.
                            mediaPlayer.seekTo(0)
                            mediaPlayer.start()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_RESET -> {
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Cleared even if reset threw, so later play messages are ignored until a
                        // new prepare completes.
                        setPreparedState(false)
                    }
                }
            }
        }
    }

    /**
     * Like the other command methods, this returns at once; the action happens later on the
     * handler thread, in posting order.
     */
    override fun stop2() {
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun isPrepared(): Boolean {
        return isPreparedState()
    }

    override fun isPlaying2(): Boolean {
        if (mediaPlayer == null) {
            return false
        }
        // Checking the flag first avoids querying isPlaying on a player that is idle or released;
        // any exception counts as not playing.
        if (!isPrepared()) {
            return false
        }
        try {
            return mediaPlayer.isPlaying
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun prepare() {
        // A null or empty source posts nothing, so the call has no effect.
        if (TextUtils.isEmpty(getDataSource())) {
            return
        }
        handler.sendEmptyMessage(MSG_PREPARE)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer!!.setDisplay(holder)
    }

    override fun reset2() {
        handler.sendEmptyMessage(MSG_RESET)
    }

    override fun getDuration(): Long {
        if (mediaPlayer == null) return 0
        // MediaPlayer reports milliseconds as an Int, which this widens to Long; 0 comes back only
        // when the player is null.
        return mediaPlayer.duration.toLong()
    }

    override fun release3() {
        handler.sendEmptyMessage(MSG_RELEASE)
    }

    override fun pause2() {
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer!!.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    override fun start2() {
        handler.sendEmptyMessage(MSG_PLAY)
    }

    companion object {
        private  val  TAG = VideoPlayer::class.java.simpleName

        private const val MSG_PREPARE = 2
        private const val MSG_STOP = 4
        private const val MSG_PLAY = 8
        private const val MSG_PAUSE = 16
        private const val MSG_RELEASE = 32
        private const val MSG_SEEK_START = 64
        private const val MSG_RESET = 128
    }
}
