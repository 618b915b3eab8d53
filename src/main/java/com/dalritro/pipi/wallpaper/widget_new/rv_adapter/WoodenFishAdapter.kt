/*
 * Drives a tap-counting wooden fish home-screen widget through RemoteViews. render stores the
 * Context and calls refreshWidget, which builds the base view with getBaseRemotes, pushes it to
 * AppWidgetManager, and starts or stops the polling timer depending on the auto-click flag. Manual
 * taps arrive as an ACTION_TAP intent through handleIntent into handleTap, and timer ticks arrive
 * in autoTick; both end in updateTapViews, which bumps the daily counter and re-pushes the widget
 * with one-shot tap and text layouts. Until render has stored a Context, the tap, refresh and tick
 * paths return without doing anything.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetOptions
import unnamed.WidgetPollingTimer
import unnamed.DesktopAudioManager
import unnamed.WoodenFishSoundPlayer

/**
 * 木鱼接入器
 *
 * 支持 22 / 42 两种尺寸定义。
 * - 手动点击：播放音效并显示敲击动画
 * - 自动点击：定时器驱动敲击动画
 */
class WoodenFishAdapter(widgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidgetProvider(widgetId, widgetInfo) {

    /** 上下文 */
    private var context: Context? = null

    /** 定时器轮询 */
    private val timer = WidgetPollingTimer {
        // Each tick calls autoTick, which rereads the config and does nothing unless auto-click is
        // on.
        autoTick()
    }

    /** 木鱼音效播放器 */
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }

    /** 停止定时器 */
    private fun stopTimer() {
        timer.stop()
    }

    /**
     * 启动定时器
     */
    private fun startTimer() {
        timer.start()
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        newOptions: WidgetOptions,
        info: WidgetInfo
    ) {
        // Taps, timer ticks and bus events bring no Context of their own, so they rely on the one
        // saved here.
        this.context = context
        refreshWidget()
    }

    override fun onStop() {
        // Stops ticking before releasing the player.
        stopTimer()
        woodenFishPlayer.release()
    }

    override fun handleIntent(context: Context, intent: Intent) {
        // Any other action is ignored.
        if (intent.action == ACTION_TAP) {
            handleTap()
        }
    }

    /** 点击计数，每 10 次触发特效 */
    private var tapCount = 0

    /**
     * 处理点击事件
     */
    private fun handleTap() {
        val ctx = context ?: return
        // When the stored config cannot be parsed, the defaults for this widget code are used.
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.createDefault(widgetInfo.code)
        // Always the default config; it supplies the fallback text color and background.
        val singleConfig = WoodenFishConfig.createDefault(widgetInfo.code)

        // 播放音效
        playSound(ctx, config.sound.soundName)

        // In auto mode the sound still plays, but the view update and tap counting are left to the
        // timer.
        if (config.autoClick.auto) return

        updateTapViews(ctx, config, singleConfig)
        // The counter lives on this adapter instance: the 10th tap resets it to 0 and fires the
        // effect, and the 11th tap counts as 1.
        tapCount++
        if (tapCount == 10) {
            tapCount = 0
            // 10次点击显示特殊效果
            if (config.specialEffects.effectName.isNotEmpty()) {
                // Runs only when an effect name is configured.
                DesktopAudioManager.showSpecialEffectWithPermission(ctx, config.specialEffects.effectName)
            }
        }
    }

    /**
     * 播放音效
     */
    private fun playSound(context: Context, soundName: String) {
        // Matches on soundName, so an unknown name plays nothing.
        val soundType = WoodenFishSound.values().find { it.soundName == soundName }
        if (soundType != null) {
            woodenFishPlayer.playSound(context, soundType)
        }
    }

    /**
     * 刷新组件
     */
    private fun refreshWidget() {
        val ctx = context ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.createDefault(widgetInfo.code)
        val singleConfig = WoodenFishConfig.createDefault(widgetInfo.code)

        // A full update replaces the whole widget layout for this widgetId.
        val baseRemotes = getBaseRemotes(ctx, config, singleConfig)
        val manager = AppWidgetManager.getInstance(ctx)
        manager.updateAppWidget(widgetId, baseRemotes)

        // 更新定时器：仅当 auto 为 true 时才启动定时器，否则停止
        if (config.autoClick.auto) {
            // Runs on every refresh, including refreshes from device status events, not only on
            // the first render.
            startTimer()
        } else {
            stopTimer()
        }
    }

    /**
     * 定时器回调（自动点击）
     * 仅在 auto 为 true 时更新点击 view，auto 为 false 时什么也不做
     */
    private fun autoTick() {
        val ctx = context ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.createDefault(widgetInfo.code)
        val singleConfig = WoodenFishConfig.createDefault(widgetInfo.code)
        // 仅在自动点击模式下更新
        if (!config.autoClick.auto) return
        updateTapViews(ctx, config, singleConfig)
    }

    /**
     * 累计今日点击，播放敲击动画并更新 UI
     */
    private fun updateTapViews(
        context: Context,
        config: WoodenFishConfig,
        singleConfig: WoodenFishConfig
    ) {
        // Incremented before getBaseRemotes reads the count, so the new total appears in this same
        // update.
        DesktopAudioManager.incrementTodayCount()

        val baseRemotes = getBaseRemotes(context, config, singleConfig)

        // 清除旧内容
        baseRemotes.removeAllViews(R.id.flWoodenFishContainer)
        // Both containers are emptied first, so each update carries exactly one kick view and one
        // text view.
        baseRemotes.removeAllViews(R.id.flWoodenFishTextContainer)

        // Any code not listed falls back to the 22 kick layout.
        val kickOnce = when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
            else -> R.layout.layout_widget_wooden_fish_22_kick_once
        }
        baseRemotes.addView(
            R.id.flWoodenFishContainer,
            createRemoteViews(context, kickOnce)
        )

        // 添加点击文字
        val textOnce = if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code || widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.layout_widget_wooden_fish_42_text_once
        } else {
            R.layout.layout_widget_wooden_fish_22_text_once
        }
        // Both 42 codes use the 42 text layout; every other code uses the 22 layout.
        val textRemotes = createRemoteViews(context, textOnce)
        textRemotes.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        // Uses the configured color unless it is disabled, in which case the default config's
        // color is used.
        textRemotes.setTextColor(R.id.tvWoodenFishText, if (!config.textColor.disable) config.textColor.color else singleConfig.textColor.color)
        baseRemotes.addView(R.id.flWoodenFishTextContainer, textRemotes)

        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, baseRemotes)
    }

    /**
     * 构建基础样式（根据尺寸选底图）
     */
    private fun getBaseRemotes(
        context: Context,
        config: WoodenFishConfig,
        singleConfig: WoodenFishConfig
    ): RemoteViews {
        // The base layout is picked by widget code in the same way as the kick layout, with 22 as
        // the fallback.
        val baseLayout = when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
            else -> R.layout.layout_widget_wooden_fish_22_1
        }
        val baseRemotes = createRemoteViews(context, baseLayout)

        // Only Creativity_WoodenFish_42 gets the 42 temple; Creativity_WoodenFish2_42 uses the 22
        // temple.
        val templeLayout = if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.layout_widget_custom_remote_temple_42
        } else {
            R.layout.layout_widget_custom_remote_temple_22
        }
        // Inflated with no parent because it is never attached; it is only drawn into a bitmap for
        // the RemoteViews.
        val templeView = LayoutInflater.from(context).inflate(templeLayout, null)

        // The trailing block is the fallback, and it reapplies the background from the default
        // config.
        BackgroundApplier.applyBackground(
            context,
            templeView.findViewById<ImageView>(R.id.bg),
            config.backgroundColor
        ) {
            // 回退到默认配置的背景
            BackgroundApplier.applyBackground(
                templeView.context,
                templeView.findViewById<ImageView>(R.id.bg),
                singleConfig.backgroundColor
            ) {}
        }

        val size = WidgetHelper.getWidgetSizeFor(context, widgetInfo)
        // The first two entries of the size array give the bitmap dimensions.
        val templeDrawable = WidgetHelper.createViewBitmap(templeView, size[0], size[1])
        baseRemotes.setImageViewBitmap(2131362758, templeDrawable)

        // The count is read from DesktopAudioManager, so it is the shared daily total and not the
        // local tapCount.
        baseRemotes.setTextViewText(R.id.tvTodayClick, StringDecoder.decrypt("") + DesktopAudioManager.getTodayCount() + "")
        baseRemotes.setTextColor(R.id.tvTodayClick, if (!config.textColor.disable) config.textColor.color else singleConfig.textColor.color)

        val intent = WoodenFishTappingAct
            .createIntent(context, widgetInfo.code, config.sound.soundName, config.clickText.text)
        // The request code is offset from the tap broadcast's code so the two PendingIntents stay
        // distinct for one widget; for example, widgetId 5 gives 2005 here and 1005 below.
        // FLAG_UPDATE_CURRENT refreshes the extras with the current sound and text.
        val pendingIntent = PendingIntent.getActivity(
            context, widgetId + 2000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        baseRemotes.setOnClickPendingIntent(R.id.ivEnlarge, pendingIntent)

        // In auto mode no tap target is attached, so taps reach the widget only through this
        // broadcast when auto is off.
        if (!config.autoClick.auto) {
            val tapIntent = PendingIntent.getBroadcast(
                context, widgetId + 1000,
                Intent(context, AppWidget22Provider::class.java).apply {
                    // Carries the widgetId so the handler can find this widget.
                    putExtra(StringDecoder.decrypt(""), widgetId)
                    action = ACTION_TAP
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Clicking this view sends the tap broadcast.
            baseRemotes.setOnClickPendingIntent(2131364037, tapIntent)
        }

        return baseRemotes
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Refreshes once for each matching entry, so a status listed twice refreshes twice.
        event.changes.forEach { status ->
            if (status == StringDecoder.decrypt("")) {
                refreshWidget()
            }
        }
    }

    companion object {
        /**
         * JvmField exposes the constant as a static field for Java callers.
         */
        @JvmField
        val ACTION_TAP = StringDecoder.decrypt("")
    }

}
