package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadQueue
import unnamed.PlayerHolderProvider
import unnamed.VideoItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import java.io.File
import java.lang.ref.WeakReference

abstract class BasePlayListAdapter<T> constructor(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId),
    PlayerHolderProvider {

    private var playerViewRef: WeakReference<StyledPlayerView>? = null

    var currentWallpaper: WallPaperBean? = null
        private set

    val downloader: DownloadQueue = DownloadQueue()

    override val playerHolders: HashMap<Int?, VideoItem?> = HashMap<Int?, VideoItem?>()

    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build()
            .apply {
                // Loop the current video
                setRepeatMode(Player.REPEAT_MODE_ONE)
                addListener(PlayerListener(this@BasePlayListAdapter))
            }
    }

    var playingUrl: String? = ""

    fun setFullVolume() {
        player.setVolume(1f)
    }

    fun mute() {
        player.setVolume(0f)
    }

    fun play2() {
        player.play()
    }

    override fun convert(holder: BaseViewHolder, t: T) {
        bindItemData(holder, t)
    }

    /** binds an item: keeps its player holder by position (the lists add their own views) */
    open fun bindItemData(holder: BaseViewHolder, item: T) {
        playerHolders[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    open fun createPlayerHolder(holder: BaseViewHolder, t: T) : VideoItem = createItemWrapper(holder, t)

    /** the player holder of an item (its view, video url and local file) */
    abstract fun createItemWrapper(holder: BaseViewHolder, item: T): VideoItem

    /** the player holders by position */
    fun getPlayItemMap(): HashMap<Int?, VideoItem?> = playerHolders

    /** the position of the item being played (the lists give their first completely visible item) */
    open fun getFirstCompletelyVisiblePosition(): Int = 0

    fun getCurrentPosition(): Int = getFirstCompletelyVisiblePosition()

    /** the items next to the played one show their covers again */
    open fun updateAdjacentCovers() {}

    fun stopOtherPlayers() = updateAdjacentCovers()

    /** the played item's first frame is on screen (PlayerListener) */
    open fun onItemPlayStart() {}

    fun playCurrentItem() {
        player.pause()
        stopOtherPlayers()
        val pos = getCurrentPosition()
        val data = playerHolders[pos] ?: return
        val localPath = data.videoLocalPath
        val url = data.playUrl
        val holder = data.holder
        val file = File(localPath)

        // Play the cached file if present, otherwise stream from the url while downloading it
        val uri: Uri? = if (file.exists()) {
            Uri.fromFile(file)
        } else {
            if (TextUtils.isEmpty(localPath)) {
                null
            } else {
                downloader.enqueue(DownloadTask(localPath, url))
                Uri.parse(url)
            }
        }

        uri ?: return
        player.prepare()
        val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        playerViewRef?.get()?.player = null
        playerViewRef = WeakReference(surfaceView)
        surfaceView.player = player
        val mediaItem =
            MediaItem.fromUri(uri)
        player.setMediaItem(mediaItem)
    }

    fun pausePlayback() {
        player.pause()
    }

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    fun release2() {
        try {
            player.release()
            playerViewRef = null
            downloader.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
