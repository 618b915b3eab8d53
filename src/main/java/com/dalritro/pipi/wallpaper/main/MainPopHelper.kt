/*
 * Coordinates the popups and interstitial ads that MainActivity shows after launch. Two flags gate
 * the launch interstitial: startupDone is set when the launch popup step finishes, either at once
 * or when the guide dialog closes. pageVisible is set by startShowingPops. Each setter then calls
 * showAdIfEligible, so the ad is tried only once both have happened, in either order. A separate
 * path shows a forced insert ad at a configured percentage, and an order query can open a KuYin
 * dialog chain whose success branch fetches a VIP day count before its dialog appears.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdStateListener
import unnamed.AdPresenter
import unnamed.AdTaskRequest
import unnamed.ApiCallbacks
import unnamed.AppConfigManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FadeWidget
import unnamed.FlagPrefs
import unnamed.InterstitialAdHolder
import unnamed.KuYinCallback
import unnamed.LaunchPopSwitch
import unnamed.StringDecoder

/**
 * Holds the activity every dialog and ad is shown on; no method here sets either flag back to
 * false.
 */
internal class MainPopHelper(var activity: MainActivity) {
    //是否启动过完成
    var startupDone: Boolean = false
    /**
     * Set only by startShowingPops and read only by showAdIfEligible.
     */
    var pageVisible: Boolean = false

    /**
     * Does nothing unless this activity is the current foreground activity reported by
     * BaseActivity.
     */
    fun showInsertAd() {
        if (BaseActivity.currentActivity() == activity) {
            val bean = AdManager.getCachedAdConfig()
            // Without a cached config the chance defaults to 50 percent.
            val probability = bean?.queryIndexShowProbability ?: 50
            // Math.random() is in [0, 1), so random is an integer from 0 to 99.
            val random = (Math.random() * 100).toInt()
            Tag.log(StringDecoder.decrypt("") + random + StringDecoder.decrypt("") + probability)
            // The ad shows for probability of the 100 values; with probability 30, random values 0
            // to 29 show it, which is a 30 percent chance.
            if (random < probability) {
                AdPresenter
                    .Builder(StringDecoder.decrypt(""), StringDecoder.decrypt(""), AdType.INSERT)
                    .withForceShow()
                    .build()
                    .show(activity)
            }
        }
    }

    private fun showKYOpenedDialog() {
        val builder = DialogHelper.Builder(activity).setCancelOnTouchOutside(false)
        builder.setContent(KYOpenedDialog(activity) {})
        builder.show()
    }

    /**
     * Each branch of showPopupsOnLaunch ends here, so the launch interstitial is never left
     * waiting on startupDone.
     */
    private fun markStartupAndShow() {
        startupDone = true
        showAdIfEligible()
    }

    fun onHelperReset() {
    }

    private fun showGuideDialog() {
        // Shows the guide only over the home page whose first fragment is MainFragment; the pager
        // jumps to index 0 without animation first.
        if (activity.isHomeVisible() &&
            activity.fragmentList[0] is MainFragment
        ){
            //跳转到首页
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            val builder = DialogHelper.Builder(activity).setCancelOnTouchOutside(false)
            builder.setContent(KYGuideDialog(activity))
            builder.show()
        }
    }

    private fun showKuYinDialog() {
        Tag.log(StringDecoder.decrypt("") +
                AppConfigManager.isFirstDayUser() + StringDecoder.decrypt("") +
                FlagPrefs.isFlagSet()
        )
        // Offered only to users past their first day whose flag is not yet set.
        if (!AppConfigManager.isFirstDayUser() &&
            !FlagPrefs.isFlagSet()
        ) {
            val builder = DialogHelper.Builder(activity)
            builder.setContent(KuYinDialog(activity, object : KuYinCallback {
                override fun opened() {
                    showKYOpenedDialog()
                }

                override fun success() {
                    showKYSuccessDialog()
                }

                override fun fail() {
                    showKYFailDialog()
                }
            }))
            builder.show()
        }
    }

    private fun checkUserOrder() {
        EventTracker()
            .queryOrder(object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    // A null response gives a null bean; otherwise the nested JSON string field is
                    // parsed into KyOrderBean.
                    val orderBean = response?.let {
                        return@let GsonUtils.fromJson(
                            it.optString(StringDecoder.decrypt("")),
                            KyOrderBean::class.java
                        )
                    }
                    // A missing bean, or any status other than 1, leads to the KuYin dialog. For
                    // example, status 0 or a null response both show it.
                    if (!(orderBean != null && orderBean.orderStatus == 1)) {
                        Tag.log(
                            StringDecoder.decrypt("") +
                                    (orderBean?.orderStatus)
                        )
                        showKuYinDialog()
                    }
                }

                // A failed query shows no dialog.
                override fun onFailure(error: JSONObject?) {
                    // 错误时处理
                }
            })
    }

    /**
     * 主要处理显示插页广告的优先级和时机
     */
    private fun showAdIfEligible() {
        Tag.log(StringDecoder.decrypt("") +
                pageVisible + StringDecoder.decrypt("") + startupDone + " "
        )
        // Needs both flags; any VIP status or a pending new-user gift prompt suppresses the ad.
        if (pageVisible && startupDone &&
            !AppConfigManager.hasAnyVip() &&
            !NewUserGiftManage.canShowGiftPrompt()
        ) {
            InterstitialAdHolder.showAd(activity, object : AdStateListener {
                override fun onStateChanged(status: AdStateEnum) {
                    // Only the failed, finished and closed states call onHelperReset; every other
                    // state is ignored.
                    when (status) {
                        //如果广告报错/跳过/关闭了，重置帮助类
                        AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> {
                            onHelperReset()
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    private fun requestVipDay(call: (Int) -> Unit) {
        // The progress bar shown here is dismissed in both the success and the failure callbacks.
        AppConfigManager.showProgressBar(activity = activity)
        EventTracker()
            .queryVipInfo(object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    AppConfigManager.dismissProgressBar(activity)
                    // Refreshes user info after the VIP query, whatever the parsed result.
                    AppConfigManager.fetchUserInfo()
                    val vipBean: KyVipBean? = response?.let {
                        return@let GsonUtils.fromJson(
                            it.optString(StringDecoder.decrypt("")),
                            KyVipBean::class.java
                        )
                    }
                    // A missing bean or a day count of 0 or less skips the callback, so no success
                    // dialog appears.
                    val dayNum = vipBean?.day ?: 0
                    if (dayNum > 0) {
                        call.invoke(dayNum)
                    }
                }

                override fun onFailure(error: JSONObject?) {
                    // 错误时处理
                    AppConfigManager.dismissProgressBar(activity)
                }
            })
    }

    private fun showKYSuccessDialog() {
        // The success dialog waits for a positive day count; closing it goes on to the guide
        // dialog.
        requestVipDay { day ->
            val builder = DialogHelper.Builder(activity).setCancelOnTouchOutside(false)
            builder.setContent(KYSuccessDialog(activity) { showGuideDialog() }.apply {
                dayNum = day
            })
            builder.show()
        }
    }

    private fun showKYFailDialog() {
        val builder = DialogHelper.Builder(activity).setCancelOnTouchOutside(false)
        builder.setContent(KYFailDialog(activity) {})
        builder.show()
    }

    fun onPageChanged(o: AdTaskRequest) {
        // Only the MAIN page tag is handled, and it only logs; other pages do nothing.
        when (o.fromPage) {
            PageTag.MAIN.info -> {
                Tag.log(StringDecoder.decrypt(""))
            }
        }
    }

    /**
     * 启动时 弹窗
     */
    fun showPopupsOnLaunch(){
        // && binds tighter than ||, so this reads (isIaa and switch on) or not
        // canShowWallpaperSubject; either one skips the guide dialog.
        if (AppConfigManager.isIaa() && LaunchPopSwitch.isOn() ||
            !canShowWallpaperSubject()) {
            markStartupAndShow()
            return
        }

        // An empty fragmentList or a bad colour string throws here; the catch still completes
        // startup.
        try {
            // Needs MainFragment first, no login, exactly the second launch and the channel check
            // for 316.
            if (activity.fragmentList[0] is MainFragment &&
                !AppConfigManager.isLoggedIn() &&
                AppConfigManager.getLaunchCount() == 2 &&
                AppConfigManager.matchesOtherChannel(316)
            ) {
                val builder = DialogHelper.Builder(activity)
                // Fades the dialog in over a background colour parsed from the decoded string.
                builder.withAnimator(FadeWidget())
                    .withColor(Color.parseColor(StringDecoder.decrypt("")))
                builder.setContent(
                    GuideWallpaperSubjectDialog(
                        activity,
                        object : GuideWallpaperSubjectDialog.DismissCallback {
                            override fun close() {
                                // Startup completes only when the guide dialog closes, which
                                // delays the interstitial until then.
                                markStartupAndShow()
                            }
                        })
                )
                builder.show()
            } else {
                markStartupAndShow()
            }
        } catch (e: Exception) {
            markStartupAndShow()
        }
    }

    private fun canShowWallpaperSubject(): Boolean {
        return false
    }

    /**
     * 标记页面可见并尝试显示插页广告
     */
    fun startShowingPops() {
        // The flag is set before the check so that showAdIfEligible sees the page as visible.
        pageVisible = true
        showAdIfEligible()
    }
}
