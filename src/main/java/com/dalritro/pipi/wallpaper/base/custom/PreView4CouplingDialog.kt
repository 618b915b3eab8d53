/*
 * Full-screen popup that plays a looping wallpaper video behind a LockView. The video stays paused
 * until the lock is swiped away, and then it plays. The player is built lazily on first use. While
 * the popup shows, the given DetailVideoController is paused, and hiding resumes it. Dismissing
 * stops and releases the player. Lifecycle hooks pause on stop and restart playback on start only
 * when unlocked. The visibility flag lives in the companion, so it is shared by every instance.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.DetailVideoController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class PreView4CouplingDialog(
    context: Context,
    bean: WallPaperBean,
    kv: DetailVideoController
) :
    BaseFullScreenPopupView(context) {

    /**
     * Called with 1 only from the clSetCp click, after the popup has been dismissed.
     */
    private var dismissCallback: Callback3<Int>? = null
    var mContext = context
    var wallPaperBean = bean
    var mediaPlayerHelper = kv
    /**
     * Cleared only by the lock view's dismiss; onStartEvent checks it before restarting playback.
     */
    private var locked = true
    /**
     * Built on first access, then prepared and paused, so the media is ready but silent until play
     * is called.
     */
    private val exoPlayer by lazy {
        val player = ExoPlayer.Builder(this.context).build()
        // 单个视频循环播放
        player.repeatMode = Player.REPEAT_MODE_ONE
        val localPath = WallPaperModuleHelper.getVideoFilePath(mContext, wallPaperBean)
        val file = File(localPath)
        // Source order: an existing local file, else videoUrl if it is non-empty, else
        // downloadUrl, which is used without checking.
        val uri: Uri = if (file.exists()) {
            Uri.fromFile(file)
        } else if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
            Uri.parse(wallPaperBean.videoUrl)
        } else {
            Uri.parse(wallPaperBean.downloadUrl)
        }
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        player.pause()
        player
    }

    /**
     * Returns this so the callback can be chained onto construction.
     */
    fun withDismissCallback(hk: Callback3<Int>?): PreView4CouplingDialog {
        this.dismissCallback = hk
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // Deferred with post so the view is in place before the player is set. Clearing it first
        // detaches any earlier player, and reading exoPlayer here may trigger the lazy build.
        findViewById<StyledPlayerView>(R.id.playerView)?.post {
            val playerView = findViewById<StyledPlayerView>(R.id.playerView)
            if (playerView != null) {
                playerView.player = null
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                playerView.useController = false
                playerView.player = exoPlayer

            }
        }
        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        findViewById<LockView>(R.id.lockView)
            .setDismissListener(object : Callback3<Int> {
                override fun call(o: Int) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    setLock(false)
                    exoPlayer.play()
                }
            })

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismisses first, then notifies the caller through dismissCallback.
            dismiss()
            dismissCallback?.call(1)
        }
    }

    override fun onShow() {
        super.onShow()
        // Pauses the other video controller while the preview is visible; onHide resumes it.
        mediaPlayerHelper.pause()
        // Writes the companion's flag, so every instance and caller of isShowing sees it.
        showing = true
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

    }

    override fun onDismiss() {
        super.onDismiss()
        exoPlayer.stop()
        exoPlayer.release()
        // After release, the player is also detached from the view.
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun setLock(lock: Boolean) {
        locked = lock
    }

    override fun onHide() {
        super.onHide()
        mediaPlayerHelper.resume()
        showing = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Pauses the outside controller again when the lifecycle resumes, since it may have
        // restarted while this popup stayed open.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // A still-locked preview stays paused on start; only an unlocked one resumes looping.
        if (!locked) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses on stop whether or not the preview is locked.
        exoPlayer.pause()
    }

    companion object {
        private var showing = false
        fun isShowing(): Boolean {
            return showing
        }

        fun setShowing(showingNew: Boolean) {
            showing = showingNew
        }
    }
}
