/*
 * ChargeManager is a process-wide singleton that plays a saved wallpaper video in a floating view
 * and keeps that view's clock and battery level current. attach must run first: it stores the
 * context, builds the single shared ExoPlayer and, if the persisted switch is on, calls setup.
 * setup binds ChargeAnimServices, registers a broadcast receiver and starts a 10-second timer. The
 * receiver moves the chargeActive and paused flags and tells the service binder to show or remove
 * its overlay. createFloatView hands the player to the newest view and keeps a weak reference that
 * the timer's refreshClock reads. Settings, the chosen bean and the two flags persist through
 * SPUtils.
 */
package com.dalritro.pipi.wallpaper.charge

import com.google.android.exoplayer2.MediaItem
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices.ChargeBinder
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.BooleanFlag2
import unnamed.IntBox
import unnamed.PermissionState
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.video.VideoSize

object ChargeManager {
    abstract class ChargeListener {
        abstract fun onChanged()
    }

    /**
     * Preference keys are decoded once, when the object is first touched. rrKey holds
     * PermissionState JSON, beanKey holds WallPaperBean JSON, voiceKey holds the volume flag and
     * switchKey holds the flag that isSwitchEnabled reads.
     */
    private val rrKey = StringDecoder.decrypt("")
    private val beanKey = StringDecoder.decrypt("")
    private val voiceKey = StringDecoder.decrypt("")
    private val switchKey = StringDecoder.decrypt("")
    /**
     * Held weakly; refreshClock reaches BatteryManager through it and falls back to a fixed string
     * when the reference is cleared.
     */
    var contextRef: WeakReference<Context>? = null
    var listener: ChargeListener? = null
    /**
     * Both flags are only written by the receiver and by resumeCharge. Together they decide
     * whether a later broadcast shows the overlay or goes to reset.
     */
    var chargeActive = false
    var paused = false

    /**
     * Filled asynchronously in onServiceConnected. Until then the binder getter returns null, and
     * showOverlay and removeOverlay calls are silently skipped.
     */
    var binderRef: WeakReference<ChargeBinder>? = null
    private var viewRef: WeakReference<ViewGroup>? = null
    private var playerView: StyledPlayerView? = null
    private var player: ExoPlayer? = null
    private var cachedBean: WallPaperBean? = null
    var receiver: BroadcastReceiver? = null
    var timer: Timer? = null

    /**
     * The player is built even when the switch is off, so a later setWallpaper or createFloatView
     * finds it ready. The service, receiver and timer start only when the persisted switch is
     * true.
     */
    fun attach(application: Application) {
        contextRef = WeakReference(application)
        initPlayer(application)
        if (isSwitchEnabled()) {
            setup(application)
        }
    }

    private fun initBatteryListener(application: Application) {
        // Unregistering the previous receiver lets setup run repeatedly (from attach and from
        // every setWallpaper) without stacking receivers, which would deliver each broadcast more
        // than once.
        receiver?.run { application.unregisterReceiver(this) }
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The receiver stays registered after the switch is turned off, so every broadcast
                // re-reads the persisted switch and is ignored while it is false.
                if (!isSwitchEnabled()) return
                when (intent?.action) {
                    // Marks the active state, asks the service to remove its overlay and pauses
                    // the video.
                    StringDecoder.decrypt("") -> {
                        chargeActive = true
                        Tag.log(StringDecoder.decrypt(""))
                        refreshBinderUi()
                        pausePlayback()
                    }

                    StringDecoder.decrypt("") -> {
                        resumeCharge()
                    }

                    // Acts only if an earlier broadcast set paused. The overlay is shown when
                    // chargeActive is false; otherwise the call goes to reset.
                    StringDecoder.decrypt("") -> {
                        Tag.log(StringDecoder.decrypt(""))
                        if (paused) {
                            if (!chargeActive) {
                                refreshBinder()
                            } else reset()
                        }
                    }

                    StringDecoder.decrypt("") -> {
                        chargeActive = false
                        Tag.log(StringDecoder.decrypt(""))
                    }

                    // Sets paused and then makes the same choice as the branch above. This lets a
                    // later broadcast of the earlier action repeat the choice while paused stays
                    // true.
                    StringDecoder.decrypt("") -> {
                        paused = true
                        if (!chargeActive) {
                            refreshBinder()
                        } else reset()
                    }
                }
            }
        }
        application.registerReceiver(receiver, filter)
    }


    /**
     * BIND_AUTO_CREATE creates the service if needed. The binder arrives later through
     * serviceConnection, so overlay calls made right after setup can find no binder.
     */
    private fun bindChargeService(application: Application) {
        val intent = Intent(application, ChargeAnimServices::class.java)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Cancelling the old timer keeps one timer across repeated setup calls. The first tick comes
     * after 10 000 ms and the rest follow every 10 000 ms. The work is posted to the main thread
     * because refreshClock touches views.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnMainThread { refreshClock() }
            }
        }, 10 * 1000L, 10 * 1000L)
    }

    fun setup(application: Application) {
        bindChargeService(application)
        initBatteryListener(application)
        initTimer()
    }

    fun pausePlayback() {
        player?.pause()
    }

    fun resumePlayback() {
        player?.play()
    }

    /**
     * Volume and the persisted flag change together, so initPlayer and createFloatView, which read
     * voiceKey, pick up the same state later.
     */
    fun unmuteVoice() {
        player?.setVolume(1.0f)
        SPUtils.getInstance().put(voiceKey, true)
    }

    fun muteVoice() {
        player?.setVolume(0.0f)
        SPUtils.getInstance().put(voiceKey, false)
    }

    /**
     * Returns quietly when no bean is cached or persisted, or when its file is missing; in those
     * cases the player keeps whatever item it had. The second loadBean call returns the cached
     * bean.
     */
    fun showWallpaperVideo(context: Context) {
        if (loadBean() == null) return
        val spath = WallPaperModuleHelper.wallpaperFilePath(context, loadBean()!!)
        val videoFile = File(spath)
        if (videoFile.exists()) {
            val uri = Uri.fromFile(videoFile)
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }

    /**
     * Defaults to false, so nothing in setup runs until setVoiceEnabled writes true.
     */
    fun isSwitchEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(switchKey, false)
    }

    /**
     * The cast requires ChargeAnimServices to return a ChargeBinder; any other binder would throw
     * ClassCastException here. A disconnect only logs and leaves binderRef as it is.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decrypt(""))
            binderRef = WeakReference(service as ChargeBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decrypt(""))
        }
    }

    private val binder: ChargeBinder?
        get() = binderRef?.get()

    private val viewGroup: ViewGroup?
        get() = viewRef?.get()

    /**
     * Shows the overlay only when a wallpaper bean can be loaded from memory or preferences.
     */
    fun refreshBinder() {
        val b = loadBean()
        if (b != null) {
            binder?.showOverlay()
        }
    }

    /**
     * 设置新的充电动画
     */
    fun setWallpaper(activity: Activity, bean: WallPaperBean) {
        // Writes switchKey to true before setup, so the receiver's isSwitchEnabled checks pass. It
        // then caches the bean so loadBean returns it without re-reading preferences.
        setVoiceEnabled()
        setup(activity.application)
        cachedBean = bean
        val beanString = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, beanString)
    }

    /**
     * 充电设置
     */
    fun saveSettings(rr: PermissionState) {
        val rrString = GsonUtils.toJson(rr)
        SPUtils.getInstance().put(rrKey, rrString)
    }

    /**
     * A missing or empty stored string yields a default PermissionState.
     */
    fun loadSettings(): PermissionState {
        val rrString = SPUtils.getInstance().getString(rrKey)
        return if (TextUtils.isEmpty(rrString)) {
            PermissionState()
        } else {
            GsonUtils.fromJson(rrString, PermissionState::class.java)
        }
    }

    /**
     * Lazily restores the bean. A parse exception returns null without assigning cachedBean, so
     * the next call tries to parse again. An empty string stores null, which is also retried on
     * the next call.
     */
    private fun loadBean(): WallPaperBean? {
        if (cachedBean == null) {
            val beanString = SPUtils.getInstance().getString(beanKey)
            cachedBean = if (!TextUtils.isEmpty(beanString)) {
                try {
                    GsonUtils.fromJson(beanString, WallPaperBean::class.java)
                } catch (e: Exception) {
                    return null
                }
            } else {
                null
            }
        }
        return cachedBean
    }

    fun reset() {

    }

    fun isVoiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(voiceKey, false)
    }

    /**
     * Writes switchKey, the flag isSwitchEnabled reads, and not voiceKey.
     */
    fun setVoiceEnabled() {
        SPUtils.getInstance().put(switchKey, true)
    }

    fun setVoiceDisabled() {
        SPUtils.getInstance().put(switchKey, false)
    }

    /**
     * Inflated with a null parent, so the caller must add the returned view to a window or
     * container itself.
     */
    fun createFloatView(context: Context): ViewGroup {
        val viewGroup =
            LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        SpanUtils.with(viewGroup.findViewById<TextView>(R.id.tvHint))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .create()
        viewGroup.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { onCloseClick(it) }
        viewGroup.findViewById<TextView>(R.id.tvHint)
            .setOnClickListener { onSwitchAppClick(context, it) }
        viewGroup.findViewById<ImageView>(R.id.imgSet)
            .setOnClickListener { toggleSwitchRoot(viewGroup, it) }
        // The checkbox state is set before its listener is attached, so applying the stored value
        // fires no analytics and posts no event.
        if (isVoiceEnabled()) {
            viewGroup.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.setVolume(1.0f)
        } else {
            viewGroup.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0.0f)
        }
        viewGroup.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onVoiceCheckedChange(
                    buttonView,
                    isChecked
                )
            }
        viewGroup.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchCheckedChange(
                    buttonView,
                    isChecked
                )
            }
        viewGroup.findViewById<TextView>(R.id.tvChange)
            .setOnClickListener { onLaunchClick(context, it) }
        // Detaching the previous view first means only the newest float view renders the single
        // shared player.
        playerView?.setPlayer(null)
        playerView = viewGroup.findViewById(R.id.player)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player
        // Stored weakly for refreshClock. The immediate refresh fills the clock without waiting up
        // to 10 s for the timer.
        viewRef = WeakReference(viewGroup)
        refreshClock()
        return viewGroup
    }

    private fun onVoiceCheckedChange(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
        // The volume is persisted before BooleanFlag2 is posted, so subscribers that call
        // isVoiceEnabled see the new value.
        if (isChecked) {
            unmuteVoice()
            EventBus.getDefault().post(BooleanFlag2(true))
        } else {
            muteVoice()
            EventBus.getDefault().post(BooleanFlag2(false))
        }
    }

    private fun onSwitchCheckedChange(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
        // Unchecking also runs resumeCharge, which pauses the video and removes the overlay,
        // besides clearing the switch.
        if (isChecked) {
            setVoiceEnabled()
        } else {
            setVoiceDisabled()
            resumeCharge()
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; VISIBLE becomes GONE.
     */
    private fun toggleSwitchRoot(viewGroup: ViewGroup, view: View) {
        val llSwitchRoot = viewGroup.findViewById<LinearLayout>(R.id.llSwitchRoot)
        llSwitchRoot.visibility =
            if (llSwitchRoot.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun refreshBinderUi() {
        binder?.removeOverlay()
    }

    /**
     * The null guard makes repeated attach calls reuse one player. REPEAT_MODE_ONE loops the
     * single video, and playWhenReady lets media set later by showWallpaperVideo start as soon as
     * it is ready. Initial volume follows voiceKey: 1.0 when true, 0.0 otherwise.
     */
    private fun initPlayer(context: Context) {
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decrypt(""))
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.log(
                    StringDecoder.decrypt("") + videoSize.width +
                        StringDecoder.decrypt("") + videoSize.height
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decrypt("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.log(StringDecoder.decrypt(""))
                    Player.STATE_BUFFERING -> Tag.log(StringDecoder.decrypt(""))
                    Player.STATE_READY -> Tag.log(StringDecoder.decrypt(""))
                    Player.STATE_ENDED -> Tag.log(StringDecoder.decrypt(""))
                }
            }
        })
        player?.setPlayWhenReady(true)
        player?.setVolume(if (isVoiceEnabled()) 1.0f else 0.0f)
        player?.prepare()
    }

    /**
     * This is the common exit path for the close, launch and switch-app clicks, the switch
     * checkbox and one receiver action. It clears paused, pauses the video, removes the overlay
     * and posts IntBox.
     */
    private fun resumeCharge() {
        paused = false
        pausePlayback()
        refreshBinderUi()
        EventBus.getDefault().post(IntBox())
    }

    /**
     * Does nothing once the float view is collected. Both formats use Locale.CHINA, and the
     * patterns come from decoded strings.
     */
    private fun refreshClock() {
        val viewGroup = viewGroup ?: return
        val date = Date()
        val format1 = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
        val format2 = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
        val timeText: String = format1.format(date)
        val dateText: String = format2.format(date)
        // The lookup is cast to a nullable BatteryManager, so a cleared context leads to the
        // fallback branch instead of a crash.
        val system = contextRef?.get()
            ?.getSystemService(StringDecoder.decrypt("")) as BatteryManager?
        val num: Any = if (system == null) {
            StringDecoder.decrypt("")
        } else {
            //返回当前剩余电量
            val batteryLevel =
                system.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            batteryLevel
        }
        val tvTime = viewGroup.findViewById<TextView>(R.id.tvTime)
        tvTime.text = timeText
        val tvDate = viewGroup.findViewById<TextView>(R.id.tvDate)
        tvDate.text = dateText
        // The label is the decoded prefix, then the number, then "%". For example, capacity 57
        // gives the prefix followed by "57%". With no BatteryManager, the decoded fallback string
        // takes the number's place.
        viewGroup.findViewById<TextView>(R.id.tvChargeNum).text =
            StringDecoder.decrypt("") + num + "%"
    }

    private fun onLaunchClick(context: Context, v: View) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
        // The launcher activity is started only when the app is not in the foreground;
        // resumeCharge runs in both branches. FLAG_ACTIVITY_NEW_TASK is needed because the context
        // may not be an Activity.
        if (!AppUtils.isAppForeground()) {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            resumeCharge()
        } else {
            resumeCharge()

        }
    }

    /**
     * Always opens AppSwitchActivity in a new task and then runs resumeCharge.
     */
    private fun onSwitchAppClick(context: Context, v: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        resumeCharge()
    }

    /**
     * Records the analytics event and then runs resumeCharge; nothing else happens on close.
     */
    private fun onCloseClick(v: View) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
        resumeCharge()
    }
}
