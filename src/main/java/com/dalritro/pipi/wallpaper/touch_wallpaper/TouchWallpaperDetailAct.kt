/*
 * Shows a full-screen preview of a touch-interactive wallpaper and lets the user apply it. The
 * bean from the launch intent is first passed through TouchWallpaperDownloader, and only on
 * success is a GLSurfaceView with a preview renderer built, so renderer and glSurfaceView stay
 * null until then and every lifecycle or touch path checks them. Touches are copied and queued
 * onto the GL thread, while guide animation, ad and VIP state decide the button text and which set
 * path runs. The companion holds the private click and touch handlers, each taking the activity
 * explicitly.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.TouchWallpaperDownloader
import unnamed.TouchWallpaperHelper
import unnamed.UserVipState

/**
 * 触屏壁纸详情页
 */
class TouchWallpaperDetailAct: BaseActivity() {

    /**
     * Besides the intent keys and launcher, holds the private handlers that the instance wires to
     * views; each receives the activity as its first argument instead of using this.
     */
    companion object LAUNCHER {
        @JvmField
        val EXTRA_BEAN_KEY: String = StringDecoder.decode("")
        @JvmField
        val PREF_KEY_GUIDE_SHOWN: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_SHOW_GUIDE: String = StringDecoder.decode("")


        private fun setupWithBean(act: TouchWallpaperDetailAct, bean: TouchWallpaperBean) {
            act.setupPreview(bean)
        }

        /**
         * Shared success path for both a granted reward ad and a successful access check; it
         * rebuilds the preview state and reports a fresh preview event.
         */
        private fun onAdRewarded(act: TouchWallpaperDetailAct) {
            act.refreshPreview()
        }

        /**
         * Runs on the GL thread because onTouchEvent queues it there; it records the release event
         * first and only then tells the renderer, if one exists.
         */
        private fun onTouchRelease(bean: TouchWallpaperBean, act: TouchWallpaperDetailAct) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    pageName = StringDecoder.decode(""),
                    btnName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    adState = act.getAdState(),
                    id = bean.id,
                    pageInfo = act.getPageTag().info,
                    btnStatus = if (bean.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(
                        ""
                    ),
                ),
            )
            act.renderer?.onTouchRelease()
        }

        /**
         * Chooses between unlocking and applying: with ads enabled and the renderer not ready it
         * goes to trySetWallpaper; with ads disabled, or a ready renderer, it applies directly.
         */
        private fun onSetClick(
            act: TouchWallpaperDetailAct,
            bean: TouchWallpaperBean,
            view: View,
        ) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    pageName = StringDecoder.decode(""),
                    btnName = StringDecoder.decode(""),
                    status = if (act.renderer != null && act.renderer!!.isReady()) StringDecoder.decode("") else StringDecoder.decode(
                        ""
                    ),
                    actionName = StringDecoder.decode(""),
                    id = bean.id,
                    pageInfo = act.getPageTag().info,
                    btnStatus = if (bean.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(
                        ""
                    ),
                ),
            )
            // Example: ads on and isReady false leads to trySetWallpaper; ads on and isReady true,
            // or ads off with any readiness, leads to applyWallpaper.
            if (AdManager.shouldShowAd() && !(act.renderer != null && act.renderer!!.isReady())) {
                act.trySetWallpaper()
            } else {
                act.applyWallpaper()
            }
        }

        /**
         * Posted 3.5 s after the lottie view is shown; it also clears guideShowing so later
         * touches skip the hide step.
         */
        private fun hideGuideAnimation(act: TouchWallpaperDetailAct) {
            act.findViewById<View?>(R.id.lottieView)?.visibility = View.GONE
            act.guideShowing = false
        }

        private fun startRewardAd(
            act: TouchWallpaperDetailAct,
            bean: TouchWallpaperBean,
        ) {
            act.showRewardAd(bean)
        }

        /**
         * Called inside a queued GL-thread runnable; reading renderer once into a local keeps the
         * null check and the call on the same reference.
         */
        private fun dispatchTouch(act: TouchWallpaperDetailAct, event: MotionEvent) {
            val renderer = act.renderer
            if (renderer != null) {
                renderer.onTouch(event.x, event.y)
            }
        }

        private fun onBackClick(act: TouchWallpaperDetailAct, view: View) {
            act.finish()
        }

        /**
         * Returning true for ACTION_DOWN is what keeps MOVE and UP events arriving for the same
         * gesture.
         */
        private fun onTouchEvent(
            act: TouchWallpaperDetailAct,
            bean: TouchWallpaperBean,
            view: View,
            event: MotionEvent,
        ): Boolean {
            // Any touch down or drag dismisses a visible guide before forwarding coordinates.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (act.guideShowing) {
                    act.findViewById<View>(R.id.lottieView).visibility = View.GONE
                    act.guideShowing = false
                }
                // The framework may recycle the original event once dispatch returns, so a copy is
                // queued and recycled after the GL thread has used it.
                val copy = MotionEvent.obtain(event)
                act.glSurfaceView!!.queueEvent { dispatchTouch(act, copy); copy.recycle() }
                return true
            } else if (event.action == MotionEvent.ACTION_UP) {

                // 通知渲染器用户抬手
                act.glSurfaceView!!.queueEvent { onTouchRelease(bean, act) }
                return true
            }
            // Every other action returns false and reaches no renderer.
            return false
        }

        /**
         * Reports the click, then opens the list page tagged with this page and closes the detail
         * screen.
         */
        private fun onCheckMoreClick(act: TouchWallpaperDetailAct, view: View) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    pageName = StringDecoder.decode(""),
                    btnName = StringDecoder.decode(""),
                    status = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    adState = act.getAdState(),
                    id = act.currentBean?.id ?: "",
                    pageInfo = act.getPageTag().info,
                    btnStatus = if (act.currentBean != null && act.currentBean!!.execVipFeatures == 1) StringDecoder.decode(
                        ""
                    ) else StringDecoder.decode(""),
                ),
            )
            TouchWallpaperListAct.start(act, PageTag.TOUCH_WALLPAPER_DETAIL)
            act.finish()
        }

        /**
         * Packs the page tag, the bean and the guide flag into the intent; showGuide defaults to
         * false and tag to UNKNOWN.
         */
        fun launch(
            context: Context,
            bean: TouchWallpaperBean,
            showGuide: Boolean = false,
            tag: PageTag = PageTag.UNKNOWN,
        ) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java).apply {
                PageTagUtils.putPageTag(this, tag)
                putExtra(StringDecoder.decode(""), bean)
                putExtra(StringDecoder.decode(""), showGuide)
            }
            context.startActivity(intent)
        }

        /**
         * Only results carrying this code are handled in onActivityResult.
         */
        const val REQUEST_CODE = 300
    }

    /**
     * Null when the intent extra is missing or is not a TouchWallpaperBean, because of the safe
     * cast; loadData then does nothing.
     */
    var currentBean: TouchWallpaperBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Counts onStart calls so a preview event is reported only on returns to the page, not on the
     * first start.
     */
    private var startCount = 0
    /**
     * Drives whether the check-more text is shown.
     */
    private var checkMoreVisible = false
    /**
     * True only while the lottie guide is visible; cleared by the timer or by the first touch.
     */
    private var guideShowing = false

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroy, so VIP updates reach the page for its
        // whole lifetime.
        EventBus.getDefault().register(this)
        currentBean = intent.getSerializableExtra(EXTRA_BEAN_KEY) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_SHOW_GUIDE, false)
    }

    override fun initListeners() {
        super.initListeners()
        val act = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { view -> onBackClick(act, view) }
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener { view -> onCheckMoreClick(act, view) }
    }

    override fun updateCheckMoreVisibility() {
        findViewById<TextView>(R.id.tvCheckMore).visibility = if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on the main thread; only a VIP value of 1 triggers a preview refresh, other values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        if (event.userInfo?.vip == 1) {
            refreshPreview()
        }
    }
    
    /**
     * Nothing is built when currentBean is null; on download failure only a toast is shown and the
     * GL view is never created.
     */
    override fun loadData() {
        super.loadData()
        currentBean?.let { bean ->
            TouchWallpaperDownloader(bean, object : PayCallback<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(bean: TouchWallpaperBean) {
                    Tag.log(StringDecoder.decode(""))
                    setupWithBean(this@TouchWallpaperDetailAct, bean)
                }

                override fun onFailure(bean: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).start()
        }
    }

    /**
     * Runs once the download succeeds; it creates the GL view first because the branches below
     * read renderer.
     */
    private fun setupPreview(bean: TouchWallpaperBean) {
        initGlView(bean)
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            view -> onSetClick(this, bean, view)
        }
        // Users without ads or with any VIP get the preview directly; otherwise a renderer that is
        // not ready gets the guide animation in its container and a different button label.
        if (!AdManager.shouldShowAd() || AppConfigManager.hasAnyVip()) {
            // 无需看广告时直接显示预览效果
            showGuideAnimation()
            resetPreviewState()
        } else if (renderer != null && !renderer!!.isReady()) {
            // 渲染器未就绪时播放引导动画
            findViewById<TextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
            val gc = findViewById<RelativeLayout>(R.id.rlGuideAnimContainer)
            renderer?.playGuideAnimation(gc)
        } else {
            showGuideAnimation()
            resetPreviewState()
        }
        // Reports on every setup, covering the first visit that onStart skips.
        reportPreview()
    }

    override fun onStart() {
        startCount++
        super.onStart()
        // Example: first launch gives startCount 1 and no report here; returning from another page
        // gives 2 and reports.
        if (startCount > 1) {
            reportPreview()
        }
    }

    // ---- 引导动画串联 ----

    /**
     * 未展示过引导时显示 lottie 图层，3.5 秒后自动消失；否则隐藏。
     */
    private fun showGuideAnimation() {
        // The lottie view is shown only when the helper flag is unset; in that case the guide
        // preference is written before the delayed hide is posted.
        if (!TouchWallpaperHelper.isSpFlagSet) {
            findViewById<View?>(R.id.lottieView)?.visibility = View.VISIBLE
            guideShowing = true
            SPUtils.getInstance().put(PREF_KEY_GUIDE_SHOWN, true)
            val act = this
            findViewById<View?>(R.id.lottieView)?.postDelayed({ hideGuideAnimation(act) }, 3500L)
        } else {
            findViewById<View?>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    // ---- 通用预览逻辑 ----

    private fun getAdState(): String = if (!AdManager.shouldShowAd()) {
        ""   // 不展示广告时广告状态字段传空串
    } else if (renderer != null && renderer!!.isReady()) {
        // With ads enabled, ready and not-ready renderers map to separate labels, so the field
        // distinguishes three states.
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        TouchWallpaperHelper.setPreviewBean(bean)
        val gl = GLSurfaceView(this).also {
            glSurfaceView = it
            // The GLES 2 context version has to be set before setRenderer, which starts the render
            // thread.
            it.setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
            it.setRenderer(renderer)
        }
        findViewById<FrameLayout>(R.id.glContainer).apply {
            removeView(gl)
            addView(gl)
        }
        // Every touch on the GL view goes through onTouchEvent with the bean captured at setup
        // time.
        gl.setOnTouchListener { view, event -> onTouchEvent(this, bean, view, event) }
    }

    /**
     * Requests a reward ad through the module helper; only its onRewarded callback shows the
     * forced AD_44035 ad.
     */
    private fun showRewardAd(bean: TouchWallpaperBean) {
        WallPaperModuleHelper.requestRewardAd(this, EventHelper().apply {
            this.bean = bean
            actionType = 14
        }, object : AdCallback {
            override fun onRewarded() {
                // The progress bar is dismissed on either onAdShow or onAdFailed, so it does not
                // stay up when the ad fails.
                AppConfigManager.showProgressBar(StringDecoder.decode(""), 1)
                AdPresenter.Builder(AdTag.AD_44035)
                    .withForceShow()
                    .withListener(object : AdListener3() {
                        override fun onAdReward(presenter: AdPresenter) {
                            // Reward delivery goes to the same refresh path as a successful access
                            // check.
                            onAdRewarded(this@TouchWallpaperDetailAct)
                        }

                        override fun onAdShow(presenter: AdPresenter) {
                            AppConfigManager.dismissProgressBar()
                        }

                        override fun onAdFailed(presenter: AdPresenter) {
                            AppConfigManager.dismissProgressBar()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onAdLoaded(presenter: AdPresenter) {
                            // Only under the promoted-channel condition is the extra AD_22020 ad
                            // shown, on whatever activity is on top at that moment.
                            if (AdManager.isSpecialChannelPromoted()) {
                                AdPresenter.Builder(AdTag.AD_22020)
                                    .withShowWhenLoaded()
                                    .withForceShow()
                                    .build()
                                    .show(ActivityUtils.getTopActivity())
                            }
                        }
                    })
                    .build()
                    .show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * Unlike resetPreviewState alone, this also reports a preview event, used after unlocks and
     * VIP changes.
     */
    private fun refreshPreview() {
        resetPreviewState()
        reportPreview()
    }

    /**
     * Resets the renderer, restores the button text and reruns the guide check; each step is
     * skipped when its view or renderer is absent.
     */
    private fun resetPreviewState() {
        renderer?.resetState()
        findViewById<TextView?>(R.id.tvSetWallpaper)?.text = StringDecoder.decode("")
        showGuideAnimation()
    }

    /**
     * Returns early without a bean, which also keeps the non-null assertion in onFailure from
     * running on a null value.
     */
    private fun trySetWallpaper() {
        currentBean ?: return
        WallPaperModuleHelper.requestAccess(this, EventHelper().apply {
            bean = currentBean
            actionType = 13
        }, object : PayCallback<Int, Int> {
            // A granted access refreshes the preview instead of applying the wallpaper right away.
            override fun onSuccess(i: Int) = onAdRewarded(this@TouchWallpaperDetailAct)
            override fun onFailure(i: Int) {
                // When access is denied, only beans without execVipFeatures equal to 1 fall back
                // to a reward ad; VIP-feature beans get no further action here.
                if (currentBean?.execVipFeatures != 1) {
                    startRewardAd(this@TouchWallpaperDetailAct, currentBean!!)
                }
            }
        })
    }

    /**
     * Does nothing without a bean; the trailing lambda hands off to WallPaperModuleHelper with the
     * TOUCH_WALLPAPER scene, and when it runs is decided by TouchWallpaperHelper.
     */
    private fun applyWallpaper() {
        val bean = currentBean ?: return
        TouchWallpaperHelper.applyWallpaper(this, bean) {
            WallPaperModuleHelper.applyWallpaper(this, SetSuccessScene.TOUCH_WALLPAPER, bean, getPageTag())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // The success step runs only when the touch wallpaper service is reported active for
            // this context.
            if (TouchWallpaperHelper.isWallpaperServiceActive(this)) {
                WallPaperModuleHelper.applyWallpaper(this, SetSuccessScene.TOUCH_WALLPAPER, currentBean, getPageTag())
            }
        }
    }

    /**
     * Uses an empty id when there is no bean, and derives the ad state from the current renderer
     * readiness.
     */
    private fun reportPreview() {
        val id = currentBean?.id ?: ""
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                pageName = StringDecoder.decode(""),
                btnName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                adState = getAdState(),
                id = id,
                pageInfo = getPageTag().info,
                btnStatus = if (currentBean != null && currentBean!!.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(
                    ""
                ),
            ),
        )
    }

    /**
     * GLSurfaceView must be told about pause and resume; the renderer check skips this before the
     * download has created the view.
     */
    public override fun onPause() {
        super.onPause()
        if (renderer != null) {
            glSurfaceView?.onPause()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (renderer != null) {
            glSurfaceView?.onResume()
        }
    }

    /**
     * Unregisters from EventBus and releases the renderer, which may still be null when the
     * download never succeeded.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

}
