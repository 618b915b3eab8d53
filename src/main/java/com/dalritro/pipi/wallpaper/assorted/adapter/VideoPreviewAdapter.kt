package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import kotlinx.android.synthetic.main.item_assorted_wallpaper_video.view.*
import unnamed.AdapterExtension
import unnamed.AppPreferences
import unnamed.je
import unnamed.ue
import com.google.android.exoplayer2.MediaItem
import unnamed.we0

class VideoPreviewAdapter(val activity: Activity)
    : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    AdapterExtension {

    private var playPosition = 0

    private val exoPlayer: je by lazy {
        je.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context)
            .想想想想畅转转玩玩转().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                转玩转转畅玩想畅(true)
                畅转转想转畅想玩想畅(0f)
                想转玩玩玩转转玩转(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSize: we0) {
                        super.onVideoSizeChanged(videoSize)
                        // 屏幕显示区域宽高
                        recyclerView?.findViewHolderForLayoutPosition(playPosition)?.let { vh ->
                            val h = vh.itemView.surfaceView.measuredHeight.toFloat()
                            val w = vh.itemView.surfaceView.measuredWidth.toFloat()
                            AppPreferences.adjustVideoSize(
                                vh.itemView.surfaceView,
                                w,
                                h,
                                videoSize.width,
                                videoSize.height
                            )
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (Player.STATE_READY == playbackState) {
                            exoPlayer?.play()
                        }
                    }
                })
            }
    }

    fun playVideoAt(position: Int, holder: BaseViewHolder? = null) {
        var vh: RecyclerView.ViewHolder? = holder
        if (vh == null) {
            vh = recyclerView?.findViewHolderForLayoutPosition(position)
            if (vh == null) {
                return
            }
        }
        playPosition = position
        val mediaItem = MediaItem.Builder()
            .setUri(data[position].videoUrl)
            .setMediaId(position.toString())
            .build()
        exoPlayer.畅转玩想转畅转想玩玩(vh.itemView.surfaceView)
        exoPlayer.玩畅畅畅玩畅转畅畅(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        Glide.with(context).load(item.imgUrl).into(holder.itemView.surfaceImageView)
        if (holder.layoutPosition == 0) {
            //第一个view时才绑定TextureView播放,并开始播放
            playVideoAt(0, holder)
        }
    }

    fun release() {
        exoPlayer?.release()
    }
}
