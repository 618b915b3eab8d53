/*
 * Runs the video-wallpaper making screen for a chat-app decoration on top of MakeVideoActivity.
 * The preview video plays in a TextureView, and its transparency follows a drag bar whose value is
 * also kept as the saved opacity level. Downloading goes on only when at least one of the two
 * checkboxes is ticked and the overlay and accessibility checks pass. If those checks fail,
 * DecorateManager is asked for permission first. Saving writes the checkbox states and the opacity
 * to DecorateManager, stores a user-made WallPaperBean and shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Last value reported by the drag bar. It stays 100 until the bar is first moved and is passed
     * unchanged to DecorateManager.setOpacityLevel when saving.
     */
    private var alphaProgress = 100
    private var playable = false

    override fun setupViews() {
        super.setupViews()
        //隐藏关闭按钮
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    override fun setupPlayer() {
        super.setupPlayer()
        // Sends the player's output to this layout's TextureView, so that the alpha set in the
        // drag callback fades the video itself.
        exoPlayer.setVideoTextureView(findViewById<TextureView>(R.id.makeWeChatPlayerView))
    }

    /**
     * Backed by the playable field instead of the base class's own state.
     */
    override var isPlayerReady: Boolean
        get() = playable
        set(isPlayable) { this.playable = isPlayable }

    override fun initListeners() {

        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), getEventCategory(), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }

        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                // The value is stored before the UI update is posted, so a save right after a drag
                // already sees it.
                setAlphaProgress(progress)
                // The callback's thread is not guaranteed, so view changes are posted to the main
                // thread.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = "$progress%"
                    // Maps progress linearly onto alpha 0.4 to 0.8. For example, 0 gives 0.4, 50
                    // gives 0.4 + 0.5 * 0.4 = 0.6, and 100 gives 0.8, so the video never becomes
                    // fully hidden or fully opaque.
                    findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha = 0.4f + (progress.toFloat() / 100 * 0.4f)
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha)
                }
            }
        })

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Swaps the static preview image for the selected radio button. Any other checked id
        // leaves the current image unchanged.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
            }
        }
    }

    override fun getPageName(): String = StringDecoder.decode("")

    fun getAlphaProgress() = alphaProgress

    fun setAlphaProgress(alphaProgress: Int) {
        this.alphaProgress = alphaProgress
    }

    override fun startDownload() {

        // Neither option selected means there is nothing to apply, so the user gets a toast and no
        // download starts.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        if (hasOverlayPermission()) {
            super.startDownload()
        } else {
            // The callback's code decides the path: 1 continues the normal download, and any other
            // value shows a toast and a failure dialog that cannot be dismissed by tapping
            // outside.
            DecorateManager.requestPermission(this, object : Callback3<Int> {
                override fun call(code: Int) {
                    if (code == 1) {
                        // Inside the anonymous object a plain super would not reach the activity,
                        // so the qualified form calls the base download and skips this class's
                        // checks.
                        super@MakeWeChatActivity.startDownload()
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        DialogBuilder.Builder(this@MakeWeChatActivity).dismissOnTouchOutside(false).asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null)).show()
                    }
                }
            })
        }
    }

    /**
     * The checkbox states and the opacity are written to DecorateManager before the wallpaper is
     * saved.
     */
    override fun startSaving() {

        //启用装扮
        DecorateManager.setDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        DecorateManager.setAutoChangeEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        //设置透明度
        DecorateManager.setOpacityLevel(alphaProgress)

        //保存自定义壁纸
        val state = WallPaperBean()
        state.userMakeWallpaper = true
        // The bean is marked as user-made, and buildFileName supplies its id.
        state.userMakeWallpaperId = buildFileName()

        DecorateManager.saveWallPaper(this, state)
        DialogBuilder.Builder(this).dismissOnTouchOutside(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName())).show()
    }

    //判断是否开启浮窗权限
    private fun hasOverlayPermission(): Boolean {
        // Needs API 23 or higher, overlay permission and an enabled accessibility service. On
        // older versions this is always false, so the request path is taken.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityEnabled(this)
    }

    override fun getLayoutId() = R.layout.activity_make_wechat
}
