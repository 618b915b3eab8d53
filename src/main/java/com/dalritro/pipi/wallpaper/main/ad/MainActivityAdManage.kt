/*
 * Decides, each time MainActivity starts, whether to show the main-screen ad, using timestamps
 * kept in AppPreferences. On ON_START the instance stores the usage span for today, then
 * tryShowMainAd checks the skip flag, VIP status, that span against the configured duration and
 * the time since the last ad against the configured interval. skipAd and sessionStartTime live in
 * the companion object, so they outlast any single activity instance.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AppConfigManager
import unnamed.AppPreferences
import unnamed.StringDecoder
import unnamed.SystemInfo

/**
 * Description:
 * 1.启动应用后第一次进入主页面不展示广告；
 * 2.使用时长与距上次广告的间隔均满足配置后，展示主页面广告。
 */
class MainActivityAdManage(var activity: MainActivity) : LifecycleObserver {


    init {
        //监听主页面生命周期
        activity.lifecycle.addObserver(this)
    }


    /**
     * 获取上次记录的时间
     */
    private fun getRecordedTime(type: TimeType): Long {
        // adStartTime is read under its fixed name and todayTime under the current day's key, so
        // on a new day usage reads 0 until saveTime writes it.
        return if (TimeType.adStartTime == type) {
            //adStartTime 开屏广告展示时间 赋值，不使用日期作为 key，
            AppPreferences.getPreferences().getLong(type.typeName, 0)
        } else {
            //todayTime 当天的记录
            AppPreferences.getPreferences().getLong(getTodayKey(), 0)
        }
    }

    /**
     * 获取今天的时间信息，作为 key
     */
    private fun getTodayKey(): String =
        "${TimeType.todayTime}_${SystemInfo.apply { refresh() }.month}_${SystemInfo.dayOfMonth}"

    /**
     * 保存最新时间
     */
    private fun saveTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            //记录本次统计开始后的使用时长
            val startTime = System.currentTimeMillis() - sessionStartTime
            // The stored value is the span since sessionStartTime and replaces today's earlier
            // value rather than adding to it; the reset below makes the next save measure only
            // later time.
            AppPreferences.getPreferences().put(getTodayKey(), startTime)
            //重置新的统计时间
            sessionStartTime = System.currentTimeMillis()
        } else {
            //开屏广告展示时间记录时间点，后面做时间间隔判断
            AppPreferences.getPreferences().put(type.typeName, System.currentTimeMillis())
        }
    }

    private fun tryShowMainAd() {
        Tag.log(StringDecoder.decrypt(""))
        // When skipAd is false this call shows nothing and sets it to true, so only a later start
        // reaches the checks below.
        if (!skipAd) {
            // 第一次不展示
            skipAd = true
            return
        }
        //VIP权益 1 去广告权益 或者 activity finishing 则不展示
        if (AppConfigManager.hasVipTypeOne() || activity.isFinishing) return
        val adConfig = AdManager.getCachedAdConfig()

        //主页面使用时长判断
        val useTime = getRecordedTime(TimeType.todayTime)

        // 获取配置的使用时长，默认 30 秒
        val requireUseTime =
            adConfig?.let { config -> if (AdManager.isSpecialChannelPromoted()) config.specialUserActiveDuration else config.userActiveDuration } ?: 30

        // Config values are seconds: with the default 30 the span must reach 30000 ms, so a span
        // of 20000 ms returns here.
        if (useTime < requireUseTime * 1000) {
            //使用时长不满足
            return
        }

        //广告判断
        val lastAdTime = getRecordedTime(TimeType.adStartTime)
        val requireAdTime =
            adConfig?.let { config -> if (AdManager.isSpecialChannelPromoted()) config.specialMainActivtyAdInterval else config.mainActivtyAdInterval }
                ?: 30
        // A lastAdTime of 0 means no ad time was stored, so this check passes; with interval 30
        // and the last ad 10000 ms ago, 10000 < 30000 returns.
        if (System.currentTimeMillis() - lastAdTime < requireAdTime * 1000 && 0L != lastAdTime) {
            // 距上次广告时间小于配置间隔，暂不展示，默认间隔 30 秒
            return
        }
        //直接展示广告
        AdPresenter.Builder(AdTag.AD_22016)
            .withShowWhenLoaded()
            .withForceShow()
            .withContainer(AdContainer())
            .withListener(object : AdListener3() {
                // The ad time is written only once the ad is shown, so an ad that never appears
                // does not restart the interval.
                override fun onAdShown(presenter: AdPresenter) {
                    //展示广告后记录广告展示时间
                    saveTime(TimeType.adStartTime)
                }
            }).build().show(activity)
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.print(StringDecoder.decrypt(""))
        //主界面保存当前使用时间
        saveTime(TimeType.todayTime)
    }

    /**
     * Saving first makes the span read by tryShowMainAd the time since the previous save or
     * markSessionStart.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.print(StringDecoder.decrypt(""))
        //主界面保存当前使用时间
        saveTime(TimeType.todayTime)
        //判断是否展示主页面广告
        tryShowMainAd()
    }

    companion object {
        private var skipAd = true

        /**
         * 本次使用时长统计的起始时间
         */
        private var sessionStartTime: Long = 0L

        fun getSkipAd()=skipAd

        fun setSkipAd(boolean: Boolean){
            skipAd = boolean
        }

        /**
         * 记录使用时长统计的起始时间
         */
        fun markSessionStart(){
            sessionStartTime = System.currentTimeMillis()
        }
    }


}
