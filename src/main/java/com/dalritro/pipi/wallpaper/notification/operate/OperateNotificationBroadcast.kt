/*
 * Handles taps on the operation notification's buttons by reading an integer item id from the
 * intent and running the handler whose PendingIntentEnum id matches it. If no id matches, nothing
 * happens. Each handler logs first. The sound, switch-preview and layout-background handlers also
 * record an analytics event through trackEvent, then call FloatWindowManager,
 * WallPaperModuleHelper or VideoWallpaperService. No state is kept between broadcasts; each call
 * depends only on the intent's extras.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsHelper
import unnamed.FloatWindowManager
import unnamed.StringDecoder

public class OperateNotificationBroadcast : BroadcastReceiver() {

    /**
     * 接收广播
     */
    public override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields -1, which then goes through the same id comparisons as any other
        // value.
        val itemId = intent.getIntExtra(StringDecoder.decrypt(""),-1)
        if(itemId == PendingIntentEnum.Sound.id){
            handleSound(context,intent)
        }else if(itemId == PendingIntentEnum.SwitchPreview.id){
            handleSwitchPreview()
        }else if(itemId == PendingIntentEnum.TimeSwitchPreview.id){
            handleTimeSwitchPreview()
        }else if (itemId == PendingIntentEnum.LayoutBackground.id){
            handleLayoutBackground()
        }
    }

    /**
     * 桌面悬浮窗
     */
    private fun handleTimeSwitchPreview() {
        // Unlike the other handlers, this one records no analytics event. It only logs and toggles
        // the floating window.
        Tag.log(Tag.TAG, StringDecoder.decrypt(""))
        FloatWindowManager.toggleFloatWindow()
    }

    /**
     * 切换
     */
    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(Tag.TAG, StringDecoder.decrypt(""));
        // 统计
        trackEvent(StringDecoder.decrypt(""))
        // The flag defaults to false, so an intent without it takes the off branch: sound off,
        // floating window shown, video stopped.
        val isOpen = intent.getBooleanExtra(StringDecoder.decrypt(""),false)
        if (isOpen) {
            WallPaperModuleHelper.setSoundOn(true)
            // 关闭悬浮窗
            FloatWindowManager.setWindowVisible(false)
            VideoWallpaperService.playVideo(context)
        } else {
            WallPaperModuleHelper.setSoundOn(false)
            // 开启悬浮窗
            FloatWindowManager.setWindowVisible(true)
            VideoWallpaperService.stopVideo(context)
        }
    }

    /**
     * 版面背景
     */
    private fun handleLayoutBackground() {
        Tag.log(Tag.TAG, StringDecoder.decrypt(""))
        // 统计
        trackEvent(StringDecoder.decrypt(""))
        FloatWindowManager.restartApp();
    }

    /**
     * 处理桌面切背景图
     */
    private fun handleSwitchPreview() {
        Tag.log(Tag.TAG, StringDecoder.decrypt(""));
        trackEvent(StringDecoder.decrypt("") )
        FloatWindowManager.showWindowThrottled()
    }

    /** 统计*/
    private fun trackEvent(operateResult : String){
        // The caller's result string is the ninth of buildParams' thirteen arguments; every other
        // slot is fixed for this event.
        AnalyticsHelper.track2(StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt(""),
                null, null, 0,
                null, operateResult , null,null,0,null))

    }
}
