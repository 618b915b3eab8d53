/*
 * Runs the VIP purchase screen shown at launch and, once the user leaves or pays, hands off to
 * MainActivity. A purchase click is tracked, may require a login first, then runs startPay, which
 * configures a VipPayController and passes it to PayManager. Back presses, including the close
 * button, go through detainHelper. Its CLOSE result shows an interstitial and then finishes the
 * screen and opens the main screen. Its PAY_SUCCESSFUL result, like a successful payment, goes
 * through dismissAndFinish, which waits one second and presses back again. The exiting and
 * mainOpened flags keep the exit and the main-screen launch from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.BackPressDetainer
import unnamed.DialogBuilder
import unnamed.ListPreloader
import unnamed.PayCallback
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.VipPayController
import unnamed.ViewCacheHost

class GrantVipForLaunchAct : BaseVipActivity(), ViewCacheHost {
    /**
     * Prepared on every purchase click and consulted on every back press; its callback result
     * decides whether back closes the screen, finishes a paid exit or does nothing.
     */
    var detainHelper: BackPressDetainer = BackPressDetainer(this)
    /**
     * Becomes true once execBack starts and never resets, so later back presses are ignored while
     * the exit ad is running.
     */
    private var exiting = false
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Guards openMainActivity, which both the Alipay finish callback and execBack can reach.
     */
    private var mainOpened = false

    companion object {
        /**
         * The event helper goes into the shared holder rather than the intent, and every analytics
         * call here reads it back through getEventHelperWithoutCode.
         */
        fun start(context: Context, eventHelper: EventHelper) {
            helperHolder.setEventHelper(eventHelper)
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    override fun initView() {
        super.initView()
        findViewById<VipProductView>(R.id.vipProductView).setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initEvent() {
        super.initEvent()

        // 返回按钮，展示插屏广告并跳转主页面
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close button uses the same path as the system back key, so the detainer and exit
            // ad apply to it as well.
            onBackPressed()
        }

        // 开通VIP
        findViewById<VipProductView>(R.id.vipProductView).setOpenVipCallback { bean ->
            detainHelper.prepare()

            // 记录点击VIP按钮事件
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    scene = StringDecoder.decrypt(""),
                    action = StringDecoder.decrypt(""),
                    vipType = StringDecoder.decrypt(""),
                    vipPurchaseClick = StringDecoder.decrypt(""),
                    payerName = "${bean.showGoodsName}",
                    payingMode = findViewById<VipProductView>(R.id.vipProductView).payType.code,
                    srcPage = helperHolder.getEventHelperWithoutCode()?.fromPage ?: ""
                )
            )

            // A login dialog appears only when StartupManager reports logged-in and no user
            // account exists. It cannot be cancelled, and payment starts only from its success
            // callback. In every other case payment starts at once.
            if (StartupManager.getLoggedIn() && !AppConfigManager.hasUserAccount()) {
                // 没登录的话，需要去登录
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setDialog(
                        LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                            override fun onSuccess() {
                                startPay(bean)
                            }
                        })
                    )
                    .show()
            } else {
                startPay(bean)
            }
        }
    }


    override fun initData() {
        super.initData()
        // Requests the ad under the same tag that showAdThen uses when the user exits.
        preloadAd()

        // 支付宝关联
        aliPayHelper.bindEventHelper(helperHolder.getEventHelperWithoutCode())
        // The Alipay finish path skips the detainer and the exit ad: it calls the base back
        // handling directly and then opens the main screen.
        aliPayHelper.setOnFinishCallback {
            super.onBackPressed()
            openMainActivity()
        }
    }

    private fun preloadAd() {
        AdPresenter.Builder(AdTag.AD_11003).build().show(this)
    }

    private fun openMainActivity() {
        // The first call starts MainActivity; a second call, for example from execBack after the
        // Alipay callback, returns here.
        if (mainOpened) return
        mainOpened = true
        startActivity(Intent(this, MainActivity::class.java))
    }


    override fun onBackPressed() {
        if (exiting) {
            return
        }
        // Scenes other than CLOSE and PAY_SUCCESSFUL fall into the empty branch, so that back
        // press has no further effect.
        detainHelper.handleBack(helperHolder.getEventHelperWithoutCode()) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> execBack()

                // dismissAndFinish calls onBackPressed again after one second, so the detainer is
                // consulted a second time.
                Detain4ClickBackScene.PAY_SUCCESSFUL -> dismissAndFinish(0)

                else -> {}
            }
        }
    }

    private fun execBack() {
        if (exiting) {
            return
        }
        // The flag is set before tracking and showing the ad, so a back press during the ad
        // returns at once.
        exiting = true

        // 记录返回按钮点击事件
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                scene = StringDecoder.decrypt(""),
                action = StringDecoder.decrypt(""),
                vipType = StringDecoder.decrypt(""),
                vipPurchaseClick = StringDecoder.decrypt(""),
                srcPage = helperHolder.getEventHelperWithoutCode()?.fromPage ?: ""
            )
        )

        // The callback runs after the ad closes, fails, is skipped or times out.
        // super.onBackPressed bypasses this class's override to finish the activity, and an
        // exception is only printed.
        showAdThen {
            try {
                super.onBackPressed()
                // 跳转主页面
                openMainActivity()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses a safe call because the view lookup is typed as nullable during teardown.
        findViewById<VipProductView>(R.id.vipProductView)?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from another app, such as a payment app, records the
        // event again.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                scene = StringDecoder.decrypt(""),
                action = StringDecoder.decrypt(""),
                vipPurchaseClick = StringDecoder.decrypt(""),
                srcPage = helperHolder.getEventHelperWithoutCode()?.fromPage ?: ""
            )
        )
    }

    private fun startPay(bean: VipProductBean) {
        // The pay type is read from the view when payment starts, and the same value goes into
        // analytics, the controller and the event helper.
        val payType = findViewById<VipProductView>(R.id.vipProductView).payType
        Tag.log(StringDecoder.decrypt("") + payType.des)

        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                scene = StringDecoder.decrypt(""),
                action = StringDecoder.decrypt(""),
                vipType = StringDecoder.decrypt(""),
                vipPurchaseClick = StringDecoder.decrypt(""),
                srcPage = helperHolder.getEventHelperWithoutCode()?.fromPage ?: "",
                payerName = "${bean.showGoodsName}",
                payingMode = payType.code
            )
        )
        val payManager = PayManager
        // Only sign products are bound to aliPayHelper, whose finish callback exits to the main
        // screen.
        if (payManager.isSignProduct(bean)) {
            aliPayHelper.bindProduct(bean)
        }
        payManager.startPay(VipPayController(this, bean).apply {
            // Success leads to dismissAndFinish. Failure does nothing, so the user stays on this
            // screen.
            resultListener = object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    dismissAndFinish(0)
                }

                override fun onFailure(result: Int) {
                }
            }
            this.payType = payType
            val eventHelper = helperHolder.getEventHelperWithoutCode()
            eventHelper?.payMode = payType
            this.eventHelper = eventHelper
            this.aliPayHelper = this@GrantVipForLaunchAct.aliPayHelper
            // The agreement checkbox inside the product view is handed to the controller along
            // with the other settings.
            checkBox =
                findViewById<VipProductView>(R.id.vipProductView).findViewById<CheckBox>(R.id.cbAgree)
        })
    }

    private fun popRetainDialog(bean: VipProductBean) {
        // The dialog's second callback restarts startPay with the product chosen in the dialog.
        DialogBuilder.Builder(this)
            .setDialog(RetainVipDialog(this, bean, {}, { product -> startPay(product) }))
            .show()
    }

    private fun showAd() {
        // Only dismisses the progress bar that showAdThen opened.
        AppConfigManager.dismissProgressBar(this)
    }

    // 显示等待弹窗并展示广告，广告结束后执行回调
    private fun showAdThen(onFinished: () -> Unit) {
        AppConfigManager.showProgressBar(StringDecoder.decrypt(""), activity = this)
        AdPresenter.Builder(AdTag.AD_11003)
            .withListener(object : AdListener3() {
                // Closed, failed, skipped and timed-out ads all dismiss the progress bar and run
                // onFinished. A shown ad only dismisses the bar, so the exit waits for the ad to
                // close.
                override fun onAdClosed(presenter: AdPresenter) {
                    showAd()
                    onFinished.invoke()
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    showAd()
                    onFinished.invoke()
                }

                override fun onAdSkipped(presenter: AdPresenter) {
                    showAd()
                    onFinished.invoke()
                }

                override fun onAdTimeout(presenter: AdPresenter) {
                    showAd()
                    onFinished.invoke()
                }

                override fun onAdShown(presenter: AdPresenter) {
                    showAd()
                }

                override fun onAdLoaded(presenter: AdPresenter) {
                    // The container is attached to flLaunch4Ad and llLaunchAd is made visible
                    // before the presenter loads the ad into it.
                    val adContainer = AdContainer()
                    adContainer.attachTo(findViewById<FrameLayout?>(R.id.flLaunch4Ad))
                    findViewById<LinearLayout?>(R.id.llLaunchAd)?.visibility = View.VISIBLE
                    presenter.loadAd(this@GrantVipForLaunchAct, adContainer)
                }
            }).build().show(this)
    }

    // 显示等待弹窗，1秒后关闭并返回
    private fun startMainLaunch() {
        AppConfigManager.showProgressBar(StringDecoder.decrypt(""), activity = this)
        // Posts to the main looper with a 1000 ms delay. It then dismisses the bar and presses
        // back, which goes through the detainer again.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            AppConfigManager.dismissProgressBar(this)
            onBackPressed()
        }, 1000L)
    }

    override fun dismissAndFinish(exitType: Int) {
        // Cancels the list preloader listener and dismisses the preview page, which is held only
        // by a weak reference and may already be gone, before the delayed exit.
        ListPreloader.cancelListener()
        // 关闭弱引用持有的弹窗
        val imgPreExit = WallPaperModuleHelper.getImgPreviewActivityRef()
        val previewActivity = imgPreExit?.get()
        previewActivity?.dismiss()
        startMainLaunch()
    }
}
