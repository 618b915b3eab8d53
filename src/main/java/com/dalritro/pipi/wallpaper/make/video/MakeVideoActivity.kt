/*
 * Provides the video variant of the make-wallpaper screen on top of MakeBaseActivity. An ExoPlayer
 * is built lazily and configured in setupPlayer, which the base class reaches through
 * setupContent. It loops a single media item from the parameters' path and follows the activity
 * lifecycle: it plays in onStart, pauses in onStop, and stops and is released in onDestroy.
 * onPrepare copies the source into the app's external files directory under buildFileName before
 * continuing the base preparation. Saving goes through WallPaperModuleHelper.requestSave with
 * request code 500, and onActivityResult answers that code with a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.AppPreferences
import unnamed.DialogHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import java.io.File
import java.io.IOException

open class MakeVideoActivity : MakeBaseActivity() {
    override fun getEventCategory() = StringDecoder.decrypt("")
    /**
     * When true, the STATE_READY handler sets up getPlayerView and attaches the player to it. It
     * is open so subclasses can change this.
     */
    open var isPlayerReady = true
    /**
     * The player is built on first access, which is setupPlayer or onStart, whichever runs first.
     */
    val exoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }

    override fun getLayoutId() = R.layout.activity_make_video

    override fun getMediaType(): Int {
        return 0
    }

    override fun startSaving() {
        // If checkSaved is already true, the success dialog is shown, and requestSave below still
        // runs either way.
        if (WallPaperModuleHelper.checkSaved(this)) {
            DialogHelper.DialogBuilder(this)
                .setCancelable(false)
                .setView(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getPageName()
                    )
                )
                .show()
        }
        // The request code 500 must match the branch in onActivityResult, or the result is
        // ignored.
        WallPaperModuleHelper.requestSave(this, buildFileName(), 500)
    }

    @Throws(IOException::class)
    override fun onPrepare() {
        val targetPath = getExternalFilesDir(StringDecoder.decrypt(""))?.absolutePath +
                File.separator + buildFileName()

        // Only a successful copy continues to the base onPrepare. If copyFile returns false,
        // onLoadFailed is called instead.
        if (AppPreferences.copyFile(getWallpaperParameters()?.path, targetPath)) {
            Tag.log(StringDecoder.decrypt("") + targetPath)
            super.onPrepare()
        } else {
            onLoadFailed()
        }
    }

    /**
     * The name is rebuilt from the parameters' id and mimeType on every call, and both onPrepare
     * and startSaving use it. getExtensionFromMimeType gives null for an unknown type, and
     * StringBuffer.append then adds the text "null".
     */
    fun buildFileName(): String {
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(getWallpaperParameters()?.mimeType)
        return StringBuffer(getWallpaperParameters()?.id)
            .append(StringDecoder.decrypt(""))
            .append(StringDecoder.decrypt(""))
            .append(StringDecoder.decrypt(""))
            .append(extension)
            .toString()
    }

    override fun getFileName() = StringDecoder.decrypt("")

    override fun getSaveDir() = StringDecoder.decrypt("")

    override fun setupContent() = setupPlayer()

    open fun setupPlayer() {
        exoPlayer.apply {
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    when (state) {
                        // STATE_READY can fire again after rebuffering, so the view setup is
                        // repeated each time, while play() runs whether or not isPlayerReady is
                        // set.
                        Player.STATE_READY -> {
                            if (isPlayerReady) {
                                getPlayerView().useController = false
                                getPlayerView().resizeMode =
                                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                getPlayerView().player = exoPlayer
                            }
                            exoPlayer.play()
                        }
                    }
                }

                // A playback error only shows a short toast. The player is not reset or retried.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Toast.makeText(applicationContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT)
                        .show()
                }
            })

            // The !! throws if the parameters or their path are null, before the media item is
            // set.
            val mediaItem = MediaItem.fromUri(getWallpaperParameters()?.path!!)
            setMediaItem(mediaItem)
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            prepare()
        }
    }

    /**
     * Playback resumes each time the activity becomes visible and pauses in onStop, so the looping
     * video does not run in the background.
     */
    override fun onStart() {
        super.onStart()
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop() is called before release() so playback ends before the player's resources are
        // freed.
        exoPlayer.stop()
        exoPlayer.release()
    }

    /**
     * 52428800 equals 50 × 1024 × 1024, five times the image screen's limit.
     */
    override fun getMaxSize() = 52428800L


    override fun getPageName() = StringDecoder.decrypt("")

    override fun getAnalyticsName() = StringDecoder.decrypt("")

    /**
     * This is open so subclasses can supply a different StyledPlayerView for the STATE_READY
     * setup.
     */
    open fun getPlayerView(): StyledPlayerView {
        return makeVideoPlayer
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 500 is handled. Other results just go to the superclass.
        when (requestCode) {
            500 -> {
                if (WallPaperModuleHelper.checkSaved(this)) {
                    Log.e(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                    )
                    DialogHelper.DialogBuilder(this)
                        .setCancelable(false)
                        .setView(
                            MakeWallpaperSetUpDialog(
                                this, SetUpDialogType.success, null,
                                getPageName()
                            )
                        )
                        .show()
                }
            }
        }
    }

}
