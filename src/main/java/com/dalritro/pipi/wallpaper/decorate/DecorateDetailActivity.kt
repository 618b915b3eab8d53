/*
 * Shows a looping video preview of a wallpaper and lets the user pick options, an opacity level
 * and a preview style before applying it as a decoration. initData reads the bean and a flag from
 * the intent, initView starts the preview, and initListener wires up the controls. Pressing the
 * set button starts a chain: a debounce, an option check, then either a direct call to
 * checkPermissionAndSet or a pay step whose failure falls back to an ad gate and an ad.
 * checkPermissionAndSet stores the chosen settings, secures overlay and accessibility access, and
 * applies the decoration from a local file, downloading it first when it is missing. The player
 * follows the activity's start, stop and destroy callbacks.
 */
package com.dalritro.pipi.wallpaper.decorate

import com.google.android.exoplayer2.MediaItem
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AdCallback
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DownloadCallback
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer

class DecorateDetailActivity : BaseActivity() {

    /**
     * Created only after the texture view runs its posted task, so it can still be null during the
     * first onStart; every use goes through a safe call.
     */
    private var player: ExoPlayer? = null


    /**
     * Opacity percentage from the drag bar, 0 to 100, starting at 100; checkPermissionAndSet hands
     * it to DecorateManager as the opacity level.
     */
    @set:JvmName("setDownloadProgress") // Robolectric's android-all still has Activity.setProgress(int)
    var progress = 100
    /**
     * Stays null when the intent carries no bean or one of another type; the preview, the pay
     * event and the apply step then skip work or pass null.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * When true, the set button skips both the pay step and the ad and goes straight to permission
     * and apply.
     */
    private var isFromExtra = false

    companion object {
        /**
         * Packs the extra flag, the bean and the page tag into the intent; initData reads the
         * first two back with the same decoded keys, so the keys here and there must stay in step.
         */
        fun start(
            context: Context,
            bean: WallPaperBean,
            extra: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN,
        ) {
            val intent = Intent(context, DecorateDetailActivity::class.java).apply {
                putExtra(StringDecoder.decrypt(""), extra)
                putExtra(StringDecoder.decrypt(""), bean)
                PageTagUtils.putPageTag(this, pageTag)
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decrypt("")
        setupVideoPreview()
    }

    override fun initListener() {
        // Records a tracking event before closing the screen.
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    wallId = StringDecoder.decrypt(""),
                    wallType = StringDecoder.decrypt(""),
                    title = StringDecoder.decrypt(""),
                    wallUrl = StringDecoder.decrypt("")
                )
            )
            finish()
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            // Maps the percentage onto the preview's alpha between 0.1 and 0.5: 100 gives 0.4 × 1
            // + 0.1 = 0.5, 50 gives 0.3, and 0 gives 0.1, so the preview never fully vanishes or
            // becomes fully opaque.
            override fun onProgress(progress: Int) {
                // Qualified with the activity so the field is written, not the callback's own
                // parameter of the same name.
                this@DecorateDetailActivity.progress = progress
                val progressText = "$progress%"
                // 在主线程更新 UI
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressText
                    findViewById<TextureView>(R.id.playerView).alpha =
                        0.4f * (progress.toFloat() / 100) + 0.1f
                }

            }
        })

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            onSetButtonClicked()
        }
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    wallId = StringDecoder.decrypt(""),
                    wallType = StringDecoder.decrypt(""),
                    title = StringDecoder.decrypt(""),
                    wallUrl = StringDecoder.decrypt("")
                )
            )
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        // Only the two known buttons change the static preview image; any other id leaves it as it
        // is.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Defaults to false when the extra is absent.
        isFromExtra = intent.getBooleanExtra(StringDecoder.decrypt(""), false)

        // A missing extra throws the explicit exception and a wrong type throws on the cast; both
        // are caught and printed, leaving wallPaperBean null instead of crashing the screen.
        try {
            wallPaperBean =
                (intent.getSerializableExtra(StringDecoder.decrypt("")) ?: throw NullPointerException(
                    StringDecoder.decrypt("")
                )) as WallPaperBean?
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    private fun setupVideoPreview() {
        // Posting defers player setup until the view has been attached and laid out, after
        // initData has had its chance to fill wallPaperBean.
        findViewById<TextureView>(R.id.playerView)?.post {
            preparePlayer()
        }
    }

    private fun onSetButtonClicked() {

        // Ignores repeat taps on the set button within 1000 ms of the last accepted one.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) {
            return
        }
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                wallId = StringDecoder.decrypt(""),
                wallType = StringDecoder.decrypt(""),
                title = StringDecoder.decrypt(""),
                wallUrl = StringDecoder.decrypt("")
            )
        )
        // At least one of the two checkboxes must be ticked; otherwise a toast is shown and
        // nothing is applied.
        if (!(findViewById<CheckBox>(R.id.cbWxChoose).isChecked || findViewById<CheckBox>(R.id.cbQqChoose).isChecked)) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }
        // Users who need no ad, or who came in with the extra flag, go straight to applying.
        if (!shouldShowAd() || isFromExtra) {
            checkPermissionAndSet()
            return
        }
        WallPaperModuleHelper.startPay(
            this, EventHelper().apply {
                // Changes the shared bean's type to the dynamic wallpaper type before it goes to
                // the pay step; the same object is later saved and applied.
                bean = wallPaperBean?.apply {
                    beanType = BeanType.WALLPAPER_DYNAMIC
                }
                actionType = 5
                beanType = StringDecoder.decrypt("")
                fromPage = StringDecoder.decrypt("")
            },
            object : PayCallback<Int, Int> {
                override fun onSuccess(payCode: Int) {
                    onPaySuccess(payCode)
                }

                override fun onFailure(payCode: Int) {
                    onPayFailed(payCode)
                }

                private fun onPaySuccess(payCode: Int) {
                    checkPermissionAndSet()
                }

                // A failed or declined payment does not end the flow; it hands over to the ad
                // gate.
                private fun onPayFailed(payCode: Int) {
                    setDecorateWithAd()
                }

            }
        )
    }

    /**
     * Shows the ad gate. Only when the gate completes does this open a loading indicator and build
     * an ad of type MOTIVATIONAL, shown inside flDetailDecorateAd.
     */
    private fun setDecorateWithAd() {
        WallPaperModuleHelper.showAdGate(
            context = this,
            eventHelper = EventHelper().apply {
                bean = wallPaperBean
                actionType = 5
                fromPage = StringDecoder.decrypt("")
            },
            adCallback = object : AdCallback {
                override fun onComplete() {
                    AppConfigManager.showLoading(StringDecoder.decrypt(""), 1)
                    val builder = AdPresenter.Builder(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""), AdType.MOTIVATIONAL
                    ).withForceShow()
                    AdContainer().let {
                        it.bindView(findViewById<FrameLayout>(R.id.flDetailDecorateAd))
                        builder.withContainer(it)
                        // The closed, failed and skipped callbacks all continue to
                        // checkPermissionAndSet, so the decoration is applied whether or not the
                        // ad actually played; the loading indicator is dismissed on shown, failed
                        // and skipped.
                        builder.withListener(object : AdListener() {
                            override fun onAdClosed(presenter: AdPresenter) {
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                        wallId = StringDecoder.decrypt(""),
                                        wallType = StringDecoder.decrypt(""),
                                        title = StringDecoder.decrypt(""),
                                        wallUrl = StringDecoder.decrypt(""),
                                        position = StringDecoder.decrypt("")
                                    )
                                )
                                checkPermissionAndSet()
                            }

                            override fun onAdFailed(presenter: AdPresenter) {
                                AppConfigManager.dismissLoading()
                                checkPermissionAndSet()
                            }

                            override fun onAdShown(presenter: AdPresenter) {
                                AppConfigManager.dismissLoading()
                            }

                            override fun onAdSkipped(presenter: AdPresenter) {
                                AppConfigManager.dismissLoading()
                                checkPermissionAndSet()
                            }

                            override fun onAdLoaded(presenter: AdPresenter) {
                                super.onAdLoaded(presenter)
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                        wallId = StringDecoder.decrypt(""),
                                        wallType = StringDecoder.decrypt(""),
                                        wallUrl = StringDecoder.decrypt(""),
                                        position = StringDecoder.decrypt("")
                                    )
                                )
                            }
                        })
                        builder.build().show(this@DecorateDetailActivity)
                    }
                }
            }
        )
    }

    /**
     * Stores both checkbox states and the opacity in DecorateManager first, even when no bean is
     * present, and then applies only when a bean exists. The cbWx box drives setDecorateEnabled
     * and the cbQq box drives setAutoChangeEnabled.
     */
    private fun checkPermissionAndSet() {
        DecorateManager.apply {
            setDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            setAutoChangeEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            setOpacityLevel(progress)
            wallPaperBean?.let { bean ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    PermissionUtils.isGrantedDrawOverlays() &&
                    this.isAccessibilityEnabled(
                        this@DecorateDetailActivity
                    )
                ) {
                    performSetDecorateView(bean)
                } else {
                    requestPermission(this@DecorateDetailActivity, object : Callback3<Int> {
                        override fun call(result: Int) {
                            if (result == 1) {
                                performSetDecorateView(bean)
                            } else {
                                ToastUtils.showShort(
                                    StringDecoder.decrypt("")
                                )
                            }
                        }

                    })
                }
            }
        }
    }

    private fun preparePlayer() {
        // Loops the single item and starts playback as soon as it is ready.
        player = ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            prepare()
        }
        player?.setVideoTextureView(findViewById<TextureView>(R.id.playerView))


        // Prefers the already downloaded local file; without it, streams videoUrl when it is
        // non-empty, or else downloadUrl. With a null bean no media item is set and nothing plays.
        wallPaperBean?.let { bean ->
            val path = WallPaperModuleHelper.wallpaperFilePath(this, bean)
            val videoFile = File(path)
            val uri = if (videoFile.exists()) {
                Uri.fromFile(videoFile)
            } else {
                if (!bean.videoUrl.isNullOrEmpty()) Uri.parse(bean.videoUrl) else Uri.parse(bean.downloadUrl)
            }
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
        }

    }

    /**
     * Turns a byte count into a whole percentage through a two-decimal ratio: 512 of 1024 gives
     * 0.5, formatted as 0.50, then shown as 50%. Any exception in the formatting or parsing yields
     * an empty string rather than failing the progress callback.
     */
    private fun formatProgress(bytesReadSum: Int, contentLength: Int): String {
        val progressString: String = try {
            val progress = bytesReadSum.toFloat() / contentLength
            val value = NumberUtils.format(progress, 2).toFloat()
            (100 * value).toInt().toString() + "%"
        } catch (e: Exception) {
            ""
        }
        return progressString
    }


    /**
     * Applies from the decoration file when it is already on disk and closes the screen once
     * applyDecorate calls back; otherwise it downloads the file first.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getDecoratePath(this, bean)
        val file = File(path)
        if (file.exists()) {
            DecorateManager.saveWallPaper(this, bean)
            WallPaperModuleHelper.applyDecorate(
                this,
                SetSuccessScene.DECORATE_WALLPAPER,
                bean, getPageTag(),
                { finish() },
            )
        } else {
            downLoadCompleteVideo2SetDecorateView(bean)
        }
    }

    /**
     * Shows the download panel with the percentage cleared; status 0 and 1 each pick a hint text,
     * and any other status leaves the hint empty.
     */
    private fun updateDownloadHint(status: Int) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility =
            View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        val progressHint =
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
                .findViewById<TextView>(R.id.tvDownLoadProgressHint)
        when (status) {
            0 -> progressHint.text = StringDecoder.decrypt("")
            1 -> progressHint.text = StringDecoder.decrypt("")
            else -> progressHint.text = ""
        }
    }

    /**
     * Hides the panel and clears both texts so the next download starts from a blank state.
     */
    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility =
            View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""

    }

    private fun downLoadCompleteVideo2SetDecorateView(bean: WallPaperBean) {
        // The panel is shown with status 0 before the download begins, and onProgress fills in the
        // percentage.
        updateDownloadHint(0)
        DownloadHelper.startDownload(
            this,
            bean,
            object : DownloadCallback<WallPaperBean> {
                override fun onProgress(progress: Int, max: Int) {
                    val formatProgress = formatProgress(progress, max)
                    findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
                        R.id.tvDownloadProgress
                    ).text = formatProgress
                }

                // Rechecks that the activity is alive and that the decoration file now exists
                // before saving and applying; if either check fails, the panel is only hidden and
                // the screen stays open.
                override fun complete(result: WallPaperBean) {
                    hideDownloadProgress()
                    if (!isDestroyed()) {
                        val path = WallPaperModuleHelper.getDecoratePath(this@DecorateDetailActivity, bean)
                        val file = File(path)
                        if (file.exists()) {
                            DecorateManager.saveWallPaper(this@DecorateDetailActivity, bean)
                            WallPaperModuleHelper.applyDecorate(
                                this@DecorateDetailActivity,
                                SetSuccessScene.DECORATE_WALLPAPER,
                                bean, getPageTag(),
                                { finish() },
                            )
                        }
                    }
                }

                // On failure only the panel is hidden; no message is shown, and the user can press
                // set again.
                override fun onFailed() {
                    hideDownloadProgress()
                }
            }
        )
    }

    /**
     * Checks in this order: if ads are globally off or the user has any of three VIP types, it
     * returns false; a matching channel returns true before the final check; otherwise an ad is
     * needed only when WallPaperModuleHelper reports no support.
     */
    private fun shouldShowAd(): Boolean {
        if (!AdManager.shouldShowAd()) {
            return false
        }
        if (AppConfigManager.hasVipTypeOne() || AppConfigManager.hasVipTypeTwo() || AppConfigManager.hasVipTypeThree()) {
            return false
        }
        if (AppConfigManager.matchesChannel(288)) return true
        return !WallPaperModuleHelper.isSupported()
    }

    /**
     * Stops and releases the player so its resources are freed; the field is not cleared
     * afterward.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback when the screen becomes visible again, paired with the pause in onStop.
        player?.play()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                wallId = StringDecoder.decrypt(""),
                wallType = StringDecoder.decrypt(""),
                wallUrl = StringDecoder.decrypt("")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

}
