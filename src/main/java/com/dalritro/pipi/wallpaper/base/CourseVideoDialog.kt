/*
 * Full-screen popup that plays the video for the given CourseType on a loop. The ExoPlayer is
 * built lazily the first time onCreate hands it to the player view, and onDismiss pauses and
 * releases it. A close button dismisses the popup. Views are looked up by id through a per-dialog
 * cache that keeps only non-null results.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/**
 * 描述：观看完整课程弹窗
 *
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    /** 课程播放器 */
    private val videoPlayer: ExoPlayer by lazy {
        var player = ExoPlayer.Builder(mContext).build()
        player.apply {
            // REPEAT_MODE_ONE replays the single media item endlessly, and playWhenReady starts
            // playback as soon as prepare finishes.
            setRepeatMode(Player.REPEAT_MODE_ONE)
            setPlayWhenReady(true)
            setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(this@CourseVideoDialog.type.url))
            setVolume(1f)
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        //播放器
        val playerView = findCachedView(R.id.playerView) as StyledPlayerView
        //设置播放器
        playerView.useController = true
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // This first read of videoPlayer is what builds and prepares the player.
        playerView.player = videoPlayer
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pausing before release stops playback, and release then frees the player's resources.
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /** 按id查找控件并放入ViewCache中 */
    override fun findCachedView(viewId: Int): View? {
        val viewCache = this.viewCache
        var view = viewCache[viewId]
        // A miss falls back to findViewById, and only a found view is cached.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /** 清空ViewCache */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
