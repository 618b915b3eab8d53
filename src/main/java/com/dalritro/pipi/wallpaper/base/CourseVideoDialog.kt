package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.je

/**
 * 描述：观看完整课程弹窗
 *
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    /** 课程播放器 */
    private val videoPlayer: je by lazy {
        var player = je.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(mContext).想想想想畅转转玩玩转()
        player.apply {
            setRepeatMode(1)
            转玩转转畅玩想畅(true)
            玩畅畅畅玩畅转畅畅(com.google.android.exoplayer2.MediaItem.fromUri(this@CourseVideoDialog.type.url))
            畅转转想转畅想玩想畅(1f)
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
        playerView.player = videoPlayer
    }

    override fun onDismiss() {
        super.onDismiss()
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
