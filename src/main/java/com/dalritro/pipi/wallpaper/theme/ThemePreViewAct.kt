/*
 * Shows a full-screen preview of a theme: the wallpaper extra picks either a muted, looping video
 * played by a lazily built ExoPlayer or a still background image, and the theme's first carousel
 * image is drawn into imgThemePre. readIntentExtras fills wallpaper and theme from the intent, and
 * updateContent only reads them, so the extras must be read first for anything to appear. The
 * player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_theme_pre_view.*
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import unnamed.ImageLoader
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

/**
 * @description: 主题全屏预览
 */
class ThemePreViewAct : BaseActivity() {

    /**
     * Stays null when the extra is missing or is not a ThemeWallpaperBean, and updateContent then
     * leaves both background views as laid out.
     */
    var wallpaper: ThemeWallpaperBean? = null
    var theme: ThemeBean? = null

    /**
     * REPEAT_MODE_ONE loops the single media item, playWhenReady starts playback as soon as
     * prepare completes, and volume 0 keeps it silent.
     */
    val player by lazy {
        ExoPlayer.Builder(this)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
            }
    }

    companion object{
        @JvmField
        val WALLPAPER_KEY = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        val obhWallpper = intent.getSerializableExtra(WALLPAPER_KEY)
        if (obhWallpper is ThemeWallpaperBean){
            wallpaper = obhWallpper
        }
        val obhTheme = intent.getSerializableExtra(ThemeDetailAct.themeBeanKey)
        if (obhTheme is ThemeBean){
            theme = obhTheme
        }
    }

    override fun updateContent() {
        super.updateContent()
        wallpaper?.run {
            // wpType 0 means video and 1 means image; any other value touches neither view.
            if (wpType == 0){
                playerView?.run {
                    visibility = View.VISIBLE
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    // The qualified name is needed because inside playerView.run a plain player
                    // would refer to the view's own property.
                    player = this@ThemePreViewAct.player
                }
                imgThemeBg.visibility = View.GONE
                loadVideo(this)
            }else if (wpType == 1){
                imgThemeBg.visibility = View.VISIBLE
                playerView?.run {
                    visibility = View.GONE
                }
                loadBackground(this)
            }
        }

        // 加载主题详情第一个预览图
        theme?.run {
            carousels?.run {
                // Only the first carousel entry is loaded; a null or empty list leaves imgThemePre
                // unchanged.
                if (size > 0){
                    val previewUrl = this[0].url
                    ImageLoader.with(this@ThemePreViewAct).load(previewUrl).into(imgThemePre)
                }
            }
        }

    }

    private fun loadVideo(bean: ThemeWallpaperBean) {
        val mediaItem: MediaItem = MediaItem.fromUri(bean.wpUrl)
        player.setMediaItem(mediaItem)
        // With playWhenReady already set, preparing is enough to start playback without a further
        // play call.
        player.prepare()
    }

    /**
     * 本地主题通过uri加载，否则通过url加载
     */
    private fun loadBackground(bean: ThemeWallpaperBean) {
        // wpUrl holds either form, and isCustom alone decides whether it is parsed as a Uri or
        // passed as a plain string.
        if (bean.isCustom) {
            ImageLoader.with(this)
                .load(Uri.parse(bean.wpUrl))
                .into(imgThemeBg)
        } else {
            ImageLoader.with(this)
                .load(bean.wpUrl)
                .into(imgThemeBg)
        }
    }

    override fun setListeners() {
        super.setListeners()
        imgClose.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources once the activity is torn down.
        player.release()
    }



}
