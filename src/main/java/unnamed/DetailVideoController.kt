/*
 * Drives video playback for a vertical list of wallpaper detail pages, moving one ExoPlayer
 * between item views as the first fully visible position changes. Callers fill holders with
 * per-position WallpaperItem entries and call schedulePlay. The handler polls every 10 ms until
 * the requested position is present, then refreshVisibleItems resets the neighbouring pages, picks
 * a local file or a network URI and hands it to playVideo. On reaching READY, the player listener
 * hides the loading views, starts timing the newly shown wallpaper in currentBean and sends an
 * analytics event. reportPlayTime later sends the elapsed time and clears currentBean, and release
 * stops pending messages, frees the player and reports the last play time.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

class DetailVideoController {
    /**
     * Held weakly so the controller does not keep a recycled item view alive; it records which
     * view last got the player, so playVideo can detach that view before attaching the next one.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Needed by initPlayer and refreshVisibleItems; while it is null, neither builds a player nor
     * starts playback.
     */
    var context: Context? = null
    /**
     * Built lazily by initPlayer and shared by every page; release sets it back to null, so the
     * next play builds a new one.
     */
    var player: ExoPlayer? = null
    /**
     * The wallpaper whose play time is being measured; set on READY for a new id, and cleared by
     * reportPlayTime and clearCurrentBean.
     */
    var currentBean: WallPaperBean? = null
        private set
    /**
     * Supplies the RecyclerView, the activity used for ads and wallpaperType; schedulePlay does
     * nothing when wallpaperType is not 0.
     */
    var adapter: BaseDetailAdapter? = null
    /**
     * Keyed by adapter position; lookups use the first completely visible position or its
     * neighbours, so an absent key means that page has no registered holder yet.
     */
    var holders : HashMap<Int, WallpaperItem> = hashMapOf()
    /**
     * Sent as the last field of the play-time report, with null sent as an empty string.
     */
    var source: String? = ""

    /**
     * Looper.myLooper()!! throws if the controller is built on a thread without a Looper; messages
     * are handled on the thread that built it.
     */
    private val handler = object : Handler(Looper.myLooper()!!){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // schedulePlay posts this same code, and arg1 carries the position to wait for.
            if(msg.what == 65537){
                val position = msg.arg1
                if(!holders.containsKey(position)){
                    // Reposts itself every 10 ms until holders has the position, with no retry
                    // limit; release removes any such pending message.
                    sendMessageDelayed(obtainMessage(65537, position, 0), 10)
                }
                else{
                    refreshVisibleItems()
                }
            }
        }

    }

    /**
     * initPlayer builds the player only once, the view that held it before gets a null player, and
     * the new media item replaces whatever was loaded. The READY listener is what calls play.
     */
    private fun playVideo(uri: Uri, baseViewHolder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val videoView = baseViewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)

            playerViewRef?.get()?.setPlayer(null)
            playerViewRef = WeakReference(videoView)

            videoView.player = player
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
        }
        catch (e: Exception){

        }
    }



    /**
     * Returns without building when context is missing or a player already exists, so calling it
     * on every play only builds once.
     */
    private fun initPlayer() {
        val context = context ?: return
        if (player != null) {
            return
        }

        player = ExoPlayer.Builder(context).build().also {
            it.setRepeatMode(Player.REPEAT_MODE_ONE) // 单个视频循环播放
            it.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.log(StringDecoder.decode(""))
                }

                override fun onVideoSizeChanged(size: VideoSize) {
                    super.onVideoSizeChanged(size)
                    Tag.log(
                        StringDecoder.decode("") + size.height + StringDecoder.decode("") + size.width
                    )
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Tag.log(StringDecoder.decode("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    when (state) {
                        // Reached again whenever the player settles after buffering or a new item,
                        // not only on the first load.
                        Player.STATE_READY -> {
                            Tag.log(StringDecoder.decode(""))
                            try {
                                adapter?.let{
                                    // A return inside this let leaves onPlaybackStateChanged
                                    // itself, so when no holder exists for this position the play
                                    // call below is skipped.
                                    val position = (it.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                    if(!holders.containsKey(position)){
                                        return
                                    }
                                    val itemView = holders[position]
                                    itemView?.holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.setVisibility(View.GONE)
                                    itemView?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.setVisibility(View.GONE)

                                    val currWaple = itemView?.wallpaper
                                    if(currWaple != null){
                                        // Only a change of wallpaper id restarts timing; a
                                        // repeated READY for the same wallpaper keeps its original
                                        // startPlayTime.
                                        if(currentBean?.id != currWaple.id){
                                            val curr = System.currentTimeMillis()
                                            currWaple.startPlayTime = curr
                                            currentBean = currWaple
                                            Tag.log(
                                                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + curr,
                                                StringDecoder.decode("")
                                            )
                                        }

                                        // Tracked on every READY that finds a registered
                                        // wallpaper, not only the first one for an id.
                                        AnalyticsHelper.track2(
                                            StringDecoder.decode(""),
                                            AnalyticsHelper.buildParams(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                null,
                                                StringDecoder.decode(""),
                                                null,
                                                currWaple.id.toString()
                                            )
                                        )
                                    }
                                }


                            }
                            catch (e: Exception){

                            }
                            // Starts playback only when the player is not already playing.
                            if (player == null || !player!!.isPlaying()) {
                                player?.play()
                            }
                        }

                        Player.STATE_IDLE -> {
                            Tag.log(StringDecoder.decode(""))
                        }

                        Player.STATE_ENDED -> {
                            Tag.log(StringDecoder.decode(""))
                        }

                        Player.STATE_BUFFERING -> {
                            Tag.log(StringDecoder.decode(""))
                        }
                    }
                }

            })
        }
        // Runs only right after the player is built, because both early returns above skip it.
        player?.prepare()
    }

    /**
     * Only when AppConfigManager matches channel 212, this requests a FLOW ad whose target is the
     * page's flLoadDetailAd container, passed as the presenter's extra.
     */
    private fun showDetailAd(activity: Activity, baseViewHolder: BaseViewHolder){
        activity.let{
            if(AppConfigManager.matchesChannel(212)){
                val rlAds = baseViewHolder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                AdPresenter.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
                    .withExtra(rlAds)
                    .withListener(object : AdListener3() {
                        override fun onAdLoaded(presenter: AdPresenter) {
                            val extra = presenter.extra
                            if (extra is ViewGroup) {
                                // Clears anything the slot held before, then adds a 296 by 286 dp
                                // frame with the bg_white_c16 background and 16 dp padding on the
                                // left, top and right, which the presenter fills through an
                                // AdContainer.
                                extra.removeAllViews()
                                val adContainer = FrameLayout(it)
                                val resources1 = it.resources
                                adContainer.background = resources1?.getDrawable(R.drawable.bg_white_c16)
                                adContainer.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), 0)

                                extra.addView(adContainer,
                                    FrameLayout.LayoutParams(ConvertUtils.dp2px(296f),
                                        ConvertUtils.dp2px(286f)))

                                val creator = AdContainer()
                                creator.attach(adContainer)
                                presenter.loadAd(it, creator)
                            }

                        }

                    })
                    .build()
                    .show(it)
            }
        }

    }

    /**
     * The argument is used as the holders key to wait for. When that position is already
     * registered, the refresh runs at once; otherwise the handler polls for it. With no adapter,
     * scheduling still happens.
     */
    fun schedulePlay(delayMills: Int = 0) {
        adapter?.let{
            if(it.wallpaperType != 0) {
                return
            }
        }
        if(!holders.containsKey(delayMills)){
            handler.sendMessageDelayed(handler.obtainMessage(65537, delayMills, 0), 10)
        }
        else{
            refreshVisibleItems()
        }
    }

    /**
     * Reports the time since startPlayTime; e.g. a start of 10000 and a now of 13500 sends 3500.
     * Nothing is sent when the start is 0 or not earlier than now, but currentBean is still
     * cleared.
     */
    fun reportPlayTime(){
        if(currentBean == null){
            return
        }
        val now = System.currentTimeMillis()
        val startTime = currentBean?.startPlayTime ?: 0L
        if(startTime != 0L && now > startTime){
            val time = now - startTime
            Tag.log(
                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + time,
                StringDecoder.decode("")
            )

            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    time.toString(),
                    currentBean?.id.toString(),
                    AppConfigManager.getSex(), source ?: ""
                )
            )
        }

        currentBean = null
    }

    /**
     * Both volume calls do nothing until initPlayer has built a player, and release discards the
     * setting along with the player.
     */
    fun mute(){
        player?.setVolume(0f)
    }

    fun unmute(){
        player?.setVolume(1f)
    }

    /**
     * Drops the wallpaper being timed without sending the play-time report.
     */
    fun clearCurrentBean(){
        currentBean = null
    }

    /**
     * Pending poll messages are removed first, so a delayed refresh cannot build a new player
     * after this one is released. reportPlayTime runs last because it reads only currentBean, not
     * the player.
     */
    fun release() {
        try {
            Tag.log(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayTime()
        } catch (e: Exception) {
        }
    }

    /**
     * Switches playback to the first completely visible page. It pauses the player and restores
     * the preview image and empty ad slot on the pages on either side. It then resolves a URI for
     * the current page and passes it to playVideo, stopping early when context, adapter, holder or
     * wallpaper is missing.
     */
    fun refreshVisibleItems() {
        val context = this.context ?: return
        player?.pause()

        val adapter = this.adapter ?: return
        val layoutManager = adapter.recyclerView.layoutManager
        // A result of -1 (no page fully visible) has no holder, so the method stops after the
        // neighbour reset, which can still touch position 0.
        val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

        //前一个
        if(holders.containsKey(position - 1)){
            holders[position - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.setVisibility(View.VISIBLE)
            holders[position - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.setVisibility(View.GONE)
            holders[position - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        //后一个
        if(holders.containsKey(position + 1)){
            holders[position + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.setVisibility(View.VISIBLE)
            holders[position + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.setVisibility(View.GONE)
            holders[position + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }

        Tag.log(StringDecoder.decode(""))

        if(!holders.containsKey(position)){
            return
        }
        val itemView = holders[position]

        val baseViewHolder = itemView?.holder
        val wallpaperBean = itemView?.wallpaper

        if(baseViewHolder == null || wallpaperBean == null){
            return
        }

        if (AppConfigManager.matchesChannel(227)) {
            baseViewHolder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
        }

        baseViewHolder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).let {
            it.setVisibility(View.GONE)
            it.removeAllViews()
        }

        // A file already at this path plays locally. Otherwise the page shows its preview image,
        // progress view and ad while DownloadHelper fetches it, and the stream comes from
        // videoUrl, or downloadUrl when videoUrl is empty.
        val path = WallPaperModuleHelper.getWallpaperPath(
            context, wallpaperBean
        )
        val file = File(path)
        val uri: Uri
        if (file.exists()) {
            // 使用本地视频
            Tag.log(StringDecoder.decode("") + wallpaperBean.designer)
            uri = Uri.fromFile(file)
        } else {
            // 加载网络预览视频
            Tag.log(StringDecoder.decode("") + wallpaperBean.designer)

            if(holders.containsKey(position)){
                holders[position]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.setVisibility(View.VISIBLE)
                baseViewHolder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).setVisibility(View.VISIBLE)
                showDetailAd(adapter.activity,baseViewHolder)
            }

            DownloadHelper.download(wallpaperBean)

            val videoUrl = wallpaperBean.videoUrl
            uri =
                if (!TextUtils.isEmpty(videoUrl)) Uri.parse(videoUrl) else Uri.parse(
                    wallpaperBean.downloadUrl
                )
        }

        playVideo(uri, baseViewHolder)
    }

    /**
     * 恢复播放
     */
    fun resume() {
        player?.play()
    }

    /**
     * 暂停播放
     */
    fun pause() {
        player?.pause()
    }
}
