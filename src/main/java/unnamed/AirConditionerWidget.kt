/*
 * Draws an air-conditioner widget and keeps it in step with the stored power, mode and
 * wind-direction state. An AirConditionerView is inflated off screen, given that state plus the
 * colour and alpha config, captured as a bitmap and placed in a layout picked from that state. The
 * result is pushed through AppWidgetManager. render must run first, because it stores the Context
 * that every redraw needs. A click broadcasts toggleAction to AppWidget22Provider, and
 * handleIntent then flips power, reloads state, redraws and may play an effect. State events
 * delivered on the main thread also redraw.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空调创意小部件
 */
class AirConditionerWidget(
    appWidgetId: Int,
    execEntity: ExecEntity
) : BaseWidgetAdapter(appWidgetId, execEntity) {

    /**
     * Set only by render; until then updateWidgetView returns at once and nothing is drawn.
     */
    private var context: Context? = null

    /**
     * Holds the inverse of the last drawn state, so true means the conditioner is off.
     */
    private var isToggled = false

    private fun updateWidgetView(state: AirConditionerWidgetState) {
        val mContext = context ?: return
        val creativityAirConditionerView = LayoutInflater.from(mContext)
            .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null) as AirConditionerView
        // When parseConfig yields null, defaults keyed by widgetInfo.code are used, so a widget
        // without saved config still renders.
        val config =
            widgetInfo.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.defaultConfig(widgetInfo.code)
        creativityAirConditionerView.bindState(state)
        creativityAirConditionerView.updateBackground(config.backgroundColor)
        creativityAirConditionerView.setBackgroundAlpha(config.alpha)

        // 根据开关、风向和模式选择布局
        val layout = if (state.state) {
            // Power on with windDirection 1 and mode 1 gives cold_sweep. Power on with
            // windDirection 2 and mode 0 gives hot_straight, since every direction other than 1 is
            // treated as straight. Power off always uses the plain remote layout.
            if (state.windDirection == 1) {
                if (state.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_sweep else R.layout.layout_widget_creativity_air_conditioner_hot_sweep
            } else {
                if (state.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_straight else R.layout.layout_widget_creativity_air_conditioner_hot_straight
            }
        } else {
            R.layout.layout_widget_custom_remote_temple_42
        }

        val newRemoteViews = createRemoteViews(mContext, layout)
        newRemoteViews.setImageViewBitmap(
            R.id.iv_creativity_component,
            WidgetHelper.captureViewBitmap(creativityAirConditionerView, widgetInfo)
        )
        // 启动或者关闭空调的点击事件
        val intent = Intent(mContext, AppWidget22Provider::class.java).apply {
            // The widget id travels as an extra so handleIntent can tell which instance was
            // tapped.
            putExtra(StringDecryptor.decrypt(""), widgetId)
            action = toggleAction
        }

        // Extras do not count when Android matches PendingIntents. The request code widgetId +
        // 1000 (for example 1007 for widget 7) keeps each widget's PendingIntent apart, so
        // FLAG_UPDATE_CURRENT cannot overwrite another widget's id.
        newRemoteViews.setOnClickPendingIntent(
            R.id.ll_toggle,
            PendingIntent.getBroadcast(mContext, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )

        AppWidgetManager.getInstance(mContext).updateAppWidget(widgetId, newRemoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        isToggled = !state.state
        updateWidgetView(state)
    }

    override fun render(context: Context, manager: AppWidgetManager, appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity) {
        this.context = context
        val airConditionerState = AirConditionerWidgetManager.getLazyInstance().loadState()
        updateWidgetView(airConditionerState)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        // A missing extra reads as -1. The method returns unless the id equals this widget's,
        // because one broadcast action serves every instance.
        val widgetId = intent.getIntExtra(StringDecryptor.decrypt(""), -1)
        if (widgetId != this.widgetId) {
            return
        }
        if (intent.action == toggleAction) {
            // Power is toggled and saved before loadState, so the reloaded state already reflects
            // the tap.
            AirConditionerWidgetManager.getLazyInstance().togglePower()
            val config =
                widgetInfo.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.defaultConfig(widgetInfo.code)
            // 用切换并保存后的开关状态刷新小部件
            val newState = AirConditionerWidgetManager.getLazyInstance().loadState()
            isToggled = !newState.state
            updateWidgetView(newState)
            // !isToggled equals newState.state here, so the effect plays only when the tap turned
            // power on and config.effect is set. Mode 1 plays Cold and any other mode plays Hot.
            if (!isToggled) {
                if (config.effect) {
                    if (newState.mode == 1) {
                        DesktopAudioManager.showSpecialEffectWithPermission(context, SpecialEffects.Cold.effectName)
                    } else {
                        DesktopAudioManager.showSpecialEffectWithPermission(context, SpecialEffects.Hot.effectName)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val toggleAction: String = StringDecryptor.decrypt("")
    }
}
