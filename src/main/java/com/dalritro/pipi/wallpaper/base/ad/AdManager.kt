/*
 * Keeps the app-wide ad state: a global on/off flag, the ad platform's channel list, a daily
 * ad-chance counter in shared preferences, and an overlay added to the top activity.
 * requestAdConfig fetches the on/off state from the network and posts the result as a BooleanFlag
 * on EventBus. startRefreshTimer schedules the main-thread handler, which calls requestAdConfig
 * again every interval. loadAd must finish before isSpecialChannelPromoted can return true,
 * because it is what fills platformInfo.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AdPresenter
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.BooleanFlag
import unnamed.ChanceRecord
import unnamed.EventTracker
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

/**
 * 广告管理器
 *
 */
@SuppressLint("StaticFieldLeak")
object AdManager {

    var adEnabled = true
    /**
     * Read through a getter, so a new refreshIntervalMillis value takes effect the next time a
     * refresh is scheduled.
     */
    private val REFRESH_INTERVAL
        get() = refreshIntervalMillis
    const val REFRESH_WHAT = 4096
    var adCallback: AdPresenter? = null
    @JvmField
    var cachedAdConfig: InnerAdConfigBean? = null

    fun getCachedAdConfig(): InnerAdConfigBean? = cachedAdConfig

    fun setCachedAdConfig(config: InnerAdConfigBean?) {
        cachedAdConfig = config
    }
    /**
     * 3600 × 1000 = 3,600,000 ms, one hour between refreshes.
     */
    var refreshIntervalMillis = 3600* 1000L //刷新一次广告信息

    @Keep
    data class PlatformInfo(var specialChannelPromotionPlatform: String)
    var platformInfo: PlatformInfo? = null //广告平台信息

    private val refreshHandler = @SuppressLint("HandlerLeak")
    /**
     * Each handled message refetches the ad config and queues the next one, so once
     * startRefreshTimer runs, the refresh repeats for the life of the process.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            requestAdConfig()
            removeCallbacksAndMessages(REFRESH_WHAT)
            sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL)
        }
    }

    // 启用广告
    fun enableAds() {
        adEnabled = true
    }

    //广告数据初始化
    fun requestAdConfig() {
        EventTracker().fetchAdConfig(object : NetworkCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.info(StringDecoder.decode(""))
            }

            override fun onSuccess(json: JSONObject?) {
                // A null response gives a null bean, which the fallback below treats as ads on.
                val adBean = json?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), AdBean::class.java) }
                //没有数据时按1处理
                val isVip = adBean?.adOpenState ?: 1
                Tag.info(StringDecoder.decode("") + isVip)
                //1代表开启广告，0代表关闭广告，其他值不处理
                when (isVip) {
                    1 -> {
                        enableAds()
                        EventBus.getDefault().post(BooleanFlag(true))
                    }
                    0 -> {
                        disableAds()
                        EventBus.getDefault().post(BooleanFlag(false))
                    }
                }
            }
        })
    }

    /**
     * Returns false when the channel or the platform list is missing or empty, which includes any
     * call made before loadAd has succeeded.
     */
    fun isSpecialChannelPromoted(): Boolean {
        val channel = AppConfig.channel ?: return false
        val specialList = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(specialList)) return false
        // Only an exact match against one of the split entries counts; a channel that is just a
        // substring of an entry does not.
        return specialList.split(StringDecoder.decode("")).indexOfFirst { it == channel } >= 0

    }

    /**
     * canShowAd always returns true, so the result depends only on adEnabled.
     */
    fun shouldShowAd(): Boolean = adEnabled && canShowAd()

    data class AdChance(var chanceNum: Int = 0, var curDate: String = "")

    /**
     * Grants at most one ad chance per calendar day, and never to a user whose firstDay flag is
     * set. Example: a record of 2 from an earlier day returns true and stores 1; the next day
     * returns true and stores 0; after that it returns false and keeps storing 0.
     */
    fun tryConsumeChance(): Boolean{
        var result = false
        val userInfo = AppConfigManager.loadUserInfo()
        if (userInfo != null) {
            Tag.log(StringDecoder.decode("") + userInfo.firstDay + " ")
            if (!userInfo.firstDay) {
                //消费广告机会
                val curChanceJson =
                    SPUtils.getInstance().getString(StringDecoder.decode(""))
                if (!TextUtils.isEmpty(curChanceJson)) {
                    val dz = GsonUtils.fromJson(curChanceJson, ChanceRecord::class.java)
                    val curDay = getTodayDate()
                    // Dates are compared as formatted strings, so a second call on the same day
                    // returns false and leaves the record unchanged.
                    if (dz.curDate == curDay) {
                        //当天已经记录过，不再给机会
                        Tag.log(StringDecoder.decode(""))
                    } else {
                        var currentChance = dz.chanceNum
                        Tag.log(StringDecoder.decode("") + currentChance)
                        if (currentChance > 0) {
                            result = true
                        }
                        currentChance -= 1
                        // Clamped so the stored count never goes below zero.
                        saveChance(if (currentChance > 0) currentChance else 0)
                    }
                } else {
                    //还没有记录 首次写入2次机会
                    Tag.log(StringDecoder.decode(""))
                    // The first-ever call both grants a chance and seeds the counter with 2 for
                    // later days.
                    saveChance(2)
                    result = true
                }
            }
        }
        return result
    }

    private fun saveChance(num: Int) {
        val curDate = getTodayDate()
        // Stamped with today's date, which is what blocks further grants later the same day.
        val newC = AdChance(num, curDate)
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(newC))
    }
    private fun getTodayDate(): String {
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        return sdf.format(Date())
    }

    fun disableAds() {
        adEnabled = false
    }

    @SuppressLint("InflateParams")
    fun showAdOverlay() {
        // Does nothing when no activity is in front.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val rootView = topActivity.window.decorView

        // 移除旧的进度层
        val oldProgress = (rootView as ViewGroup).findViewById<ViewGroup>(R.id.clProgressRoot)
        if (oldProgress != null) {
            rootView.removeView(oldProgress)
        }

        // 加载广告布局
        val adView = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)

        // 设置广告入口点击事件
        adView.findViewById<ConstraintLayout>(R.id.adVipEntry).apply {
            setOnClickListener(::onAdVipEntryClick)
        }

        rootView.addView(adView)
    }

    /**
     * onLoaded runs on both failure and success, so callers always go on. A failure keeps the
     * previous platformInfo.
     */
    fun loadAd(onLoaded: () -> Unit) {
        EventTracker().fetchAdPlatform(object : NetworkCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                onLoaded()
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.log(StringDecoder.decode("") + json?.toString())
                //解析平台信息
                platformInfo = json?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), PlatformInfo::class.java) }
                onLoaded()
            }
        })
    }

    fun startRefreshTimer() {
        refreshHandler.removeCallbacksAndMessages(REFRESH_WHAT)
        // The first refresh comes one interval after this call, not at once; clearing queued
        // messages first keeps repeated calls from stacking timers.
        refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL)
        Tag.info(StringDecoder.decode("") + REFRESH_INTERVAL + StringDecoder.decode(""))
    }

    // 内部方法
    private fun canShowAd(): Boolean {
        return true
    }

    private fun onAdVipEntryClick(view: View) {
    }

}
