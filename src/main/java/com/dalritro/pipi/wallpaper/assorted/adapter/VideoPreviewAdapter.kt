/*
 * A RecyclerView adapter that shows each wallpaper's cover image and plays one item's video at a
 * time through a single shared ExoPlayer that is muted and loops one item. The player is built
 * lazily on first use. playVideoAt attaches the player to the video view of the item at a given
 * position, records that position, and loads that item's video URL. When the video's size becomes
 * known, the listener finds the holder at the recorded position and fits its view through
 * AppPreferences.adjustVideoSize. Binding position 0 starts playback there, and release frees the
 * player.
 */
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
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter(val activity: Activity)
    : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    AdapterExtension {

    /**
     * Index of the item whose view currently shows the player; the size listener reads it to know
     * which view to resize.
     */
    private var playPosition = 0

    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context)
            .build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setPlayWhenReady(true)
                setVolume(0f)
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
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
                        // Play is started again each time the player reaches the ready state.
                        if (Player.STATE_READY == playbackState) {
                            exoPlayer?.play()
                        }
                    }
                })
            }
    }

    fun playVideoAt(position: Int, holder: BaseViewHolder? = null) {
        var vh: RecyclerView.ViewHolder? = holder
        // With no holder passed, the visible holder is looked up; if the position is not laid out
        // there is no view to draw into, so nothing changes, not even playPosition.
        if (vh == null) {
            vh = recyclerView?.findViewHolderForLayoutPosition(position)
            if (vh == null) {
                return
            }
        }
        // Set before loading so the size callback for this media resizes this item's view.
        playPosition = position
        val mediaItem = MediaItem.Builder()
            .setUri(data[position].videoUrl)
            .setMediaId(position.toString())
            .build()
        exoPlayer.setVideoTextureView(vh.itemView.surfaceView)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        Glide.with(context).load(item.imgUrl).into(holder.itemView.surfaceImageView)
        // convert runs on every bind, so rebinding position 0 loads its video again, and
        // setMediaItem restarts it from the beginning.
        if (holder.layoutPosition == 0) {
            //第一个view时才绑定TextureView播放,并开始播放
            playVideoAt(0, holder)
        }
    }

    /**
     * After this the shared player cannot play again.
     */
    fun release() {
        exoPlayer?.release()
    }
}
