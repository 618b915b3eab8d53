/*
 * Plays one wallpaper's video full screen and lets the user add that wallpaper. initParams reads
 * the bean (JSON) and post type from the intent, and initView binds the player to a view with no
 * controls. The add button sends the bean through EventBus, shows a progress bar for one second,
 * then closes the screen. Analytics events fire on start, back and add. The player is built lazily
 * and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder
import unnamed.WallPaperList
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem

internal class MultiWallpaperDetailAct : BaseActivity() {
    /**
     * Stays null when the extra is missing or fails to parse; initView and the add button then do
     * nothing.
     */
    var wallpaperBean: WallPaperBean? = null
    /**
     * Starts at the COL code; initParams sets the intent value, or 1 if the extra is absent, and
     * skips this when JSON parsing throws first.
     */
    var postType = MulticlassWallpaperListAct.PostType.COL.code
    /**
     * Built on first access, so no player exists until playVideo or onDestroy touches it.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            // repeat the current item
            repeatMode = Player.REPEAT_MODE_ONE
            setVolume(1f)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_multi_wallpaper_detail

    override fun initParams() {
        super.initParams()
        try {
            wallpaperBean = GsonUtils.fromJson(intent.getStringExtra(intentExtraKey), WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.postTypeKey, 1)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()
        wallpaperBean?.let { bean ->
            findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                useController = false
                // ZOOM fills the view and crops the video edges instead of letterboxing.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }
            playVideo(bean)
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            AnalyticsHelper.track(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            AnalyticsHelper.track(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), contentId = wallpaperBean?.id?.toString() ?: "", contentType = MulticlassWallpaperListAct.getPostTypeName(postType)))
            wallpaperBean?.let { bean ->
                if (!MulticlassWallpaperAct.checkCount(1)) return@setOnClickListener
                EventBus.getDefault().post(WallPaperList(arrayListOf(bean)))
                AppConfigManager.showProgressBar(StringDecoder.decode(""), activity = this)
                // The fixed 1000 ms delay runs on the main thread and does not wait for any
                // subscriber before dismissing, toasting and closing.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppConfigManager.dismissProgressBar(this)
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }, 1000)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), contentId = wallpaperBean?.id?.toString() ?: "", contentType = MulticlassWallpaperListAct.getPostTypeName(postType)))
    }

    private fun playVideo(bean: WallPaperBean) {
        // Without a videoUrl nothing is loaded and the player stays idle.
        bean.videoUrl?.let {
            val mediaItem = MediaItem.fromUri(it)

            exoPlayer.apply {
                setMediaItem(mediaItem)
                prepare()
                play()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the property is lazy, this builds a player first if none was made.
        exoPlayer.release()
    }

    companion object{
        var intentExtraKey: String = StringDecoder.decode("")
    }
}
