/*
 * Runs a live wallpaper that plays local video files through ExoPlayer, showing either one current
 * wallpaper or a rotating set. Other components start the service with an intent command, and
 * onStartCommand forwards it to the engine. The engine loads a bean's local path into the player,
 * while companion functions pick the mode and build those intents. Surface, visibility, touch and
 * destroy callbacks, plus the rotation timer, reach the engine from their own threads, and the
 * player work they trigger is posted onto the player's application looper. The mode lives in the
 * companion, so it applies to whichever engine is live, and currentBean links loading to error
 * reporting.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsHelper
import unnamed.ChangeResult
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem

/**
 * Holds the engine from the latest onCreateEngine call, so commands and teardown reach only the
 * newest engine.
 */
class VideoWallpaperService : WallpaperService() {
    private var engine: VideoEngine? = null
    /**
     * Set on the player looper once a bean is loaded, and read by the error listener to tag
     * analytics with that wallpaper's id.
     */
    private var currentBean: WallPaperBean? = null

    override fun onCreateEngine(): Engine {
        Log.e(TAG, StringDecoder.decrypt(""))
        engine = VideoEngine()
        return engine!!
    }

    override fun onDestroy() {
        // super.onDestroy() is deferred to the player's looper thread; without a player it runs now
        engine?.let {
            it.getLooper()?.let { looper->
                Handler(looper).post {
                    super.onDestroy()
                }
            }
        } ?: super.onDestroy()
        // The engine's release is posted after the super.onDestroy post, so on the same looper the
        // service is torn down before the player is released.
        engine?.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands are dropped while no engine exists. TextUtils.equals accepts a null extra, so a
        // missing or unknown command does nothing.
        if (null != intent && null != engine) {
            val cmd = intent.getStringExtra(EXTRA_COMMAND)
            if (TextUtils.equals(cmd, COMMAND_PLAY)) {
                // Play reloads through refresh with needShowResult true, so a ChangeResult event
                // follows a successful load.
                engine!!.refresh(true)
            } else if (TextUtils.equals(cmd, COMMAND_MUTE)) {
                engine!!.mute()
            } else if (TextUtils.equals(cmd, COMMAND_UNMUTE)) {
                engine!!.unmute()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class VideoEngine : Engine() {
        /**
         * Built in onCreate and cleared on destroy or release. Every use goes through a null check
         * or null-safe call, so late callbacks do nothing once it is gone.
         */
        private var player: ExoPlayer? = null
        private var gestureDetector: GestureDetector? = null
        /**
         * Replaced on each rotation schedule and cancelled when the single wallpaper plays.
         */
        var timer: Timer? = null
        var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * Position in the saved set, starting at -1; syncMulticlassIndex overwrites it before each
         * multiclass refresh.
         */
        var currentIndex: Int = -1

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
            initPlayer()
            initGestureDetector()
        }

        private fun initPlayer() {
            if (null == Looper.myLooper()) {
                Looper.prepare()
                Looper.loop()
            }
            // The player's application looper is the calling thread's looper, or the main looper
            // if that thread has none, and later posts all target it.
            player = ExoPlayer.Builder(this@VideoWallpaperService)
                    .setLooper(
                        Looper.myLooper() ?: Looper.getMainLooper()
                    )
                    .build()
            // Configuration is posted rather than run inline, so listener registration and prepare
            // happen after onCreate returns.
            player?.let { player ->
                player.applicationLooper?.let { looper ->
                    Handler(looper).post {
                        configurePlayer()
                    }
                }
            }
        }

        private fun configurePlayer() {
            // Looping one media item keeps a video repeating; rotation swaps the item rather than
            // advancing a playlist.
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)

            player?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.errorCodeName)
                    // Stopping leaves the player idle until the next loadBean prepares it again.
                    player?.stop()
                    // Reported only once a bean has been loaded; the category name falls back to
                    // an empty string when no category is current.
                    currentBean?.let { bean ->
                        AnalyticsHelper.track2(
                            StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                source = StringDecoder.decrypt(""),
                                page = StringDecoder.decrypt(""),
                                action = StringDecoder.decrypt(""),
                                wallType = DetailPresenter.getCurrentCategory()?.name ?: "",
                                wallId = bean.id.toString(),
                                errorMessage = error.errorCodeName
                            )
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                        }
                        Player.STATE_BUFFERING -> {
                            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                        }
                        Player.STATE_READY -> {
                            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                            // READY also fires while the wallpaper is hidden, so playback starts
                            // only for a visible engine and onVisibilityChanged resumes it later.
                            if (isVisible) {
                                player?.play()
                            }
                        }
                        Player.STATE_ENDED -> {
                            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                        }
                    }
                }
            })
            Tag.log(StringDecoder.decrypt(""))
            // Prepared with no media item yet; loadBean sets one and prepares again.
            player?.prepare()
        }

        private fun initGestureDetector() {
            gestureDetector = GestureDetector(baseContext,
                    object : GestureDetector.SimpleOnGestureListener() {

                        override fun onDoubleTap(e: MotionEvent?): Boolean {
                            // A double tap advances only when auto-set is on in DOUBLE_CLICK mode,
                            // and touches reach this detector only in multiclass mode. The super
                            // call's result is returned, which for SimpleOnGestureListener is
                            // false.
                            if (MulticlassWallpaperSetHelper.isAutoSetEnabled() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                                Tag.log(StringDecoder.decrypt(""))
                                nextWallpaper(false)
                            }
                            return super.onDoubleTap(e)
                        }
                    })
        }

        fun playSingle(needShowResult: Boolean = false) {
            // Cancelling here stops a multiclass rotation once the single wallpaper takes over.
            timer?.cancel()
            val wallPaperBean = WallPaperModuleHelper.getCurrentWallPaper() ?: return
            if (null == player) {
                return
            }
            loadBean(wallPaperBean, needShowResult)
        }

        fun nextWallpaper(needShowResult: Boolean = false) {
            Tag.log(StringDecoder.decrypt(""))
            val setEntity = MulticlassWallpaperSetHelper.getSavedWallpaperSet()
            val paperList = setEntity?.wallPapers?:return
            if (paperList.isEmpty() || null == player) {
                return
            }
            // The index wraps by the set size: with 3 papers and currentIndex 4, paper 1 plays and
            // currentIndex becomes 5.
            val bean = paperList[currentIndex % paperList.size]
            loadBean(bean, needShowResult)
            currentIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleRotation()
            }
        }

        fun refresh(needShowResult: Boolean) {
            // currentMode is held in the companion, so a mode set before the command arrives
            // decides what this refresh loads.
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    // Resyncing first makes a refresh start from the set's saved index rather than
                    // from where the timer left off.
                    syncMulticlassIndex()
                    nextWallpaper(needShowResult)
                }
                else -> playSingle(needShowResult)
            }
        }

        private fun scheduleRotation() {
            timer?.cancel()
            timer = Timer()
            // ONE_HOUR gives 1000*60*60 = 3,600,000 ms, SIX_HOUR 21,600,000 and TEN_HOUR
            // 36,000,000; any other mode, DOUBLE_CLICK included, gives 0.
            val time = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> 1000L * 60 * 60
                AutoMode.SIX_HOUR -> 1000L * 60 * 60 * 6
                AutoMode.TEN_HOUR -> 1000L * 60 * 60 * 10
                else -> 0L
            }
            // With 0 no task is scheduled and the new Timer stays idle, so only double taps
            // rotate.
            if (time == 0L) {
                return
            }
            Tag.log(StringDecoder.decrypt("") + time)
            // The same value serves as first delay and period. The task runs on the Timer's
            // thread, and loadBean moves the player work onto the looper.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper()
                }
            }, time, time)
        }

        private fun loadBean(wallPaperBean: WallPaperBean, needShowResult: Boolean = false) {
            // A bean without a local path is skipped, leaving currentBean and the playing video
            // unchanged.
            val path = wallPaperBean.localPathBean?.path ?: ""
            Tag.log(StringDecoder.decrypt("") + path)
            if (TextUtils.isEmpty(path)) {
                return
            }
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    val mediaItem = MediaItem.fromUri(path)
                    player.setMediaItem(mediaItem)
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    // Volume comes from the silent setting at load time: 0 when silent, 1
                    // otherwise.
                    player.setVolume(if (WallPaperModuleHelper.isSilent()) 0f else 1f)
                    player.prepare()
                    // isVisible is read on the looper thread when the post runs, not when loadBean
                    // was called.
                    if (isVisible) {
                        player.play()
                    } else {
                        player.pause()
                    }
                    // Recorded only after the item is handed to the player, so error reports name
                    // the video actually set.
                    currentBean = wallPaperBean
                    if (needShowResult) {
                        // Within this class only the play command passes true; surface creation,
                        // timer ticks and double taps load without the event.
                        EventBus.getDefault().post(ChangeResult())
                    }
                }
            }
        }


        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
            Tag.log(StringDecoder.decrypt("") + isVisible)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // Uses the visible argument captured at the callback, so a quick hide then
                    // show is applied in that order.
                    if (visible) {
                        // Volume is reapplied on every show, so the current silent setting
                        // overrides an earlier mute or unmute command.
                        val silence = WallPaperModuleHelper.isSilent()
                        Tag.log(StringDecoder.decrypt("") + silence)
                        if (silence) {
                            player.setVolume(0f)
                        } else {
                            player.setVolume(1f)
                        }
                        if (!player.isPlaying) {
                            Tag.log(StringDecoder.decrypt(""))
                            player.play()
                        }
                    } else {
                        if (player.isPlaying) {
                            Tag.log(StringDecoder.decrypt(""))
                            player.pause()
                        }
                    }
                }
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
            player?.let {player ->
                Handler(player.applicationLooper).post {
                    // Each new surface reattaches the player and reloads the wallpaper for the
                    // current mode, restoring media after onSurfaceDestroyed's stop.
                    player.setVideoSurfaceHolder(holder)
                    refresh(false)
                }
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // In single mode touches are ignored, so a double tap cannot change the wallpaper
            // there.
            if (currentMode != WallpaperMode.MULTICLASS) {
                return
            }
            gestureDetector?.onTouchEvent(event)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // Stop frees playback resources but keeps the player for the next surface,
                    // where refresh loads the media again.
                    player.stop()
                }
            }
        }

        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xOffsetStep: Float, yOffsetStep: Float, xPixelOffset: Int, yPixelOffset: Int) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.log(StringDecoder.decrypt("") + Thread.currentThread().name)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // The lambda keeps its own reference, so the release still runs after the
                    // field is cleared on the next line.
                    player.release()
                }
            }
            // Cleared at once, so calls made before the posted release runs skip the player.
            player = null
        }

        fun mute() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(0f)
                }
            }
        }

        fun unmute() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(1f)
                }
            }
        }

        fun syncMulticlassIndex() {
            val set = MulticlassWallpaperSetHelper.getSavedWallpaperSet()
            // With no saved set the index falls back to 0.
            currentIndex = set?.index ?: 0
        }

        fun release() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // Exceptions from release are caught and printed, so the posted teardown does
                    // not throw out of the looper.
                    try {
                        player.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }

        fun getLooper(): Looper? {
            // Null once the player is cleared, which makes the service's onDestroy call super
            // directly.
            return player?.applicationLooper
        }
    }

    companion object {
        private val TAG: String = StringDecoder.decrypt("")
        @JvmField
        val EXTRA_COMMAND: String = StringDecoder.decrypt("")
        @JvmField
        val COMMAND_PLAY: String = StringDecoder.decrypt("")
        @JvmField
        val COMMAND_MUTE: String = StringDecoder.decrypt("")
        @JvmField
        val COMMAND_UNMUTE: String = StringDecoder.decrypt("")

        /**
         * Process-wide and shared by every engine; SINGLE until setMulticlassMode is called.
         */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        /**
         * True only when the active live wallpaper is this service class in this app's package,
         * both compared ignoring case. It is false for a static wallpaper, where wallpaperInfo is
         * null.
         */
        private fun isLiveWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            var active = false
            if (wallpaperInfo != null) {
                val serviceName: String =
                    VideoWallpaperService::class.java.name
                val wallpaperService: String = wallpaperInfo.serviceName
                val wallpaperPk: String? = wallpaperInfo.packageName
                active = serviceName.equals(wallpaperService, true)
                val selfPk = context?.packageName
                // 判断是否是当前壁纸
                active = active and selfPk.equals(wallpaperPk, true)
            }
            return active
        }

        fun setMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        fun unmuteIfActive(context: Context) {
            // Nothing is started unless this service is the active wallpaper.
            if (!isLiveWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startService(intent)
        }

        fun startUnchecked(context: Context) {
            // Starts the service without checking whether it is the active wallpaper.
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startService(intent)
        }

        fun startIfActive(context: Context) {
            // Nothing is started unless this service is the active wallpaper.
            if (!isLiveWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startService(intent)
        }

        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        fun getMode(): WallpaperMode {
            return currentMode
        }

        /** 设置单张视频壁纸前 */
        fun prepare() = setSingleMode()

        /** 壁纸服务已在使用时，让它播放新设的壁纸 */
        fun setToWallpaper(context: Context) = startUnchecked(context)

        /** 多壁纸：壁纸服务已在使用时，切到多壁纸轮换 */
        fun startLiveWallpaper(context: Context) {
            // The mode is set before the intent is sent, so the resulting refresh takes the
            // multiclass path.
            setMulticlassMode()
            startUnchecked(context)
        }

        fun playVideo(context: Context) = startIfActive(context)

        fun stopVideo(context: Context) {
            // Sends the mute command only when this service is the active wallpaper; the engine
            // sets volume to 0 but keeps playing.
            if (!isLiveWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(EXTRA_COMMAND, COMMAND_MUTE)
            context.startService(intent)
        }
    }
}
