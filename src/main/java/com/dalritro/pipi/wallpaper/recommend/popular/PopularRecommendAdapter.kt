/*
 * Binds each wallpaper item to a row that shows its like count, loads its cover image with Glide
 * and starts a looping ExoPlayer video on top of it. convert fills the text and cover, then calls
 * setupPlayer, whose listener waits for STATE_READY before attaching the player to the row's
 * StyledPlayerView and hiding the cover. The adapter keeps one player field, which every bind
 * overwrites, and releasePlayer frees whichever player that field holds at the time.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem

/**
 * 类型：class
 * 类名：PopularRecommendAdapter
 * 包名：com.dalritro.pipi.wallpaper.recommend.popular
 * 描述：人气推荐列表适配器
 */
class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {
    /**
     * Holds the player from the latest setupPlayer call; it is null before any bind and after
     * releasePlayer.
     */
    private var player: ExoPlayer? = null

    private val logTag: String = StringDecoder.decrypt("")

    /**
     * Builds a fresh player for this row's video, sets its loop mode, listener, media, scaling and
     * volume, then prepares it; nothing plays until the listener sees STATE_READY.
     */
    private fun setupPlayer(holder: BaseViewHolder, video: WallPaperBean) {
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE replays the same item when it ends, so the video loops.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_BUFFERING -> Tag.log(StringDecoder.decrypt(""))
                    Player.STATE_ENDED -> Tag.log(StringDecoder.decrypt(""))
                    Player.STATE_IDLE -> Tag.log(StringDecoder.decrypt(""))
                    // READY can arrive again after rebuffering, and each time the view setup, play
                    // call and cover hiding are repeated.
                    Player.STATE_READY -> {
                        Tag.log(StringDecoder.decrypt(""))
                        // 视频在缓存好的时候开始播放，播放隐藏封面
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController = false
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode = RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player = player
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decrypt("") + error.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decrypt(""))
            }
        })
        // Both uses of videoUrl!! throw NullPointerException when the item has no video URL, so
        // setupPlayer stops before any media is set.
        Tag.log(StringDecoder.decrypt("") + video.videoUrl!!)
        val mediaItem: MediaItem = MediaItem.fromUri(video.videoUrl!!)
        player?.setMediaItem(mediaItem)
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        val isMute = WallPaperModuleHelper.isMute()
        Log.d(logTag, StringDecoder.decrypt("") + isMute)
        // Muted mode sets volume 0F, otherwise 1F, which is full volume.
        if (isMute) {
            player?.setVolume(0F)
        } else {
            player?.setVolume(1F)
        }
        // prepare comes last so the listener and media item are already in place when loading
        // starts.
        player?.prepare()
    }

    /**
     * Pauses and releases the player in the field, then clears it; the safe calls make a second
     * call do nothing.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }

    /**
     * The cover image stays visible until the player reaches READY for this row.
     */
    override fun convert(holder: BaseViewHolder, video: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = video.likeNumStr + StringDecoder.decrypt("")
        Glide.with(context).load(video.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        setupPlayer(holder, video)
        Tag.log(StringDecoder.decrypt("") + holder.itemId)
    }
}
