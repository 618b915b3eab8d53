/*
 * Draws an air-conditioner control widget as one bitmap inside RemoteViews and turns taps on its
 * buttons into changes of the shared air-conditioner state. render saves the context and draws
 * from the state loaded from AirConditionerWidgetManager, and later redraws come through the
 * EventBus subscriber, which reuses that saved context. Each button gets a broadcast PendingIntent
 * to AppWidget22Provider that carries this widget's id and a command string. handleIntent checks
 * that id, then maps the command to a manager call. Turning the power on may also play a cold or
 * hot effect.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget2(widgetId: Int, widgetInfo: ExecEntity) : BaseWidget(widgetId, widgetInfo) {

    /**
     * Stays null until the first render, so updateViews returns without drawing for any event that
     * arrives before then.
     */
    private var appContext: Context? = null

    /** 状态变化时用 render 中保存的 context 刷新视图（回调本身没有 context 入参） */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(data: AirConditionerWidgetState) {
        // Runs on the main thread and draws the state carried by the event instead of reloading
        // it.
        updateViews(data)
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, ability: AppWidgetEntity, appWidgetArray: ExecEntity) {
        appContext = context
        // The first draw uses the state the manager has stored.
        updateViews(AirConditionerWidgetManager.getLazyInstance().loadState())
    }

    /** 空调开启且存在开启 effect 的空调小组件时，按模式播放冷/热特效 */
    private fun playEffect(context: Context) {
        // Read after togglePower, so it holds the new power state and the method returns when the
        // toggle just switched it off.
        val data = AirConditionerWidgetManager.getLazyInstance().loadState()
        if (!data.state) return
        // Checks every placed widget, not only this one: it looks up each one's ExecEntity, keeps
        // those with the Creativity_AirConditioner_42 code, and takes the first whose
        // AirConditionerConfig has effect set; a config that can't be parsed gives null and counts
        // as no effect.
        val effectWidget = AppWidgetDatabase.getDao().getAllWidgets().getByType(WidgetType.Creativity_AirConditioner_42.code).firstOrNull { it.parseConfig(AirConditionerConfig::class.java)?.effect == true }
        if (effectWidget != null) {
            // Mode 1 picks Cold; any other value, such as 0 or 2, picks Hot.
            val fileName = if (data.mode == 1) SpecialEffects.Cold.effectName else SpecialEffects.Hot.effectName
            DesktopAudioManager.showSpecialEffectWithPermission(context, fileName)
        }
    }

    private fun updateViews(airConditionerWidgetState: AirConditionerWidgetState) {
        val context = this.appContext ?: return
        // Inflated with no parent because it is only measured and captured into a bitmap.
        val previewView = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // Falls back to the default config for this widget code when the stored config can't be
        // parsed.
        val config = widgetInfo.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetInfo.code)
        previewView.findViewById<AirConditionerControlView>(R.id.controlView).also {
            it.bindState(airConditionerWidgetState)
            it.updateBackground(config.backgroundColor)
            it.setBackgroundAlpha(config.alpha)
        }
        val layoutID = R.layout.view_widget_creativity_air_conditioner_control_input
        val remoteViews = createRemoteViews(context, layoutID)
        // Captured after state and background are bound, so the image shows the current values.
        val bitmap = WidgetHelper.captureRoundedView(previewView, widgetInfo)
        val containerView = 2131361976
        remoteViews.setImageViewBitmap(containerView, bitmap)
        listOf(
            R.id.ivState to COMMAND_STATE,
            R.id.ivMode to COMMAND_MODE,
            R.id.ivAdd to COMMAND_ADD,
            R.id.ivReduce to COMMAND_REDUCE,
            R.id.ivSpeed to COMMAND_SPEED,
            R.id.ivSweep to COMMAND_SWEEP
        ).forEach { (viewId, command) ->
            val intent = Intent(context, AppWidget22Provider::class.java)
            // The widget id lets handleIntent ignore broadcasts built for other instances of this
            // widget.
            intent.putExtra(StringDecoder.decode(""), widgetId)
            intent.putExtra(EXTRA_COMMAND, command)
            intent.action = ACTION_CLICK
            // The view id is used as the request code because the intents differ only in extras,
            // which PendingIntent matching ignores; with one shared code, FLAG_UPDATE_CURRENT
            // would merge all six buttons into one PendingIntent carrying the last command.
            val pendingIntent = PendingIntent.getBroadcast(context, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
        }
        val intentConfig = WidgetTransitAct.createIntent(context, widgetId, widgetInfo)
        // The request code is offset by 1000 per widget, so widget 7 uses 1007.
        val pendingIntentConfig = PendingIntent.getActivity(context, widgetId + 1000, intentConfig, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.ivConfig, pendingIntentConfig)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        // A missing id reads as -1, so an intent without the extra is dropped.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) return
        if (intent.action == ACTION_CLICK) {
            // A null or unknown command does nothing, and nothing is redrawn here.
            when (intent.getStringExtra(EXTRA_COMMAND)) {
                COMMAND_STATE -> {
                    AirConditionerWidgetManager.getLazyInstance().togglePower()
                    // Runs after the toggle so the effect depends on the new power state.
                    playEffect(context)
                }

                COMMAND_MODE -> AirConditionerWidgetManager.getLazyInstance().toggleMode()
                COMMAND_ADD -> AirConditionerWidgetManager.getLazyInstance().increaseTemperature()
                COMMAND_REDUCE -> AirConditionerWidgetManager.getLazyInstance().decreaseTemperature()
                COMMAND_SPEED -> AirConditionerWidgetManager.getLazyInstance().changeWindSpeed()
                COMMAND_SWEEP -> AirConditionerWidgetManager.getLazyInstance().toggleWindDirection()
            }
        }
    }

    companion object {
        @JvmField
        val ACTION_CLICK = StringDecoder.decode("")
        @JvmField
        val EXTRA_COMMAND = StringDecoder.decode("")
        @JvmField
        val COMMAND_STATE = StringDecoder.decode("")
        @JvmField
        val COMMAND_MODE = StringDecoder.decode("")
        @JvmField
        val COMMAND_SPEED = StringDecoder.decode("")
        @JvmField
        val COMMAND_ADD = StringDecoder.decode("")
        @JvmField
        val COMMAND_REDUCE = StringDecoder.decode("")
        @JvmField
        val COMMAND_SWEEP = StringDecoder.decode("")
    }
}

/** The configured widgets ([ExecEntity]) of the widget type [code] among the widgets placed on the desktop. */
private fun List<AppWidgetEntity>.getByType(code: String): List<ExecEntity> =
    mapNotNull { AppWidgetDatabase.database().execDao.getById(it.myWidgetId) }.filter { it.code == code }
