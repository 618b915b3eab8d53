/*
 * Renders a battery widget by building an offscreen view through the view logic, styling it from
 * the entity's config, and pushing a bitmap capture of it to the home screen as RemoteViews.
 * render must run first, because updateViews returns early until the view logic has a root view.
 * Device status events refresh the battery level when a change matches, then redraw.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 电池电量小窗组件的远程渲染与交互逻辑。
 */
class BatteryRemoteWidget(appWidgetId: Int, execEntity: ExecEntity) :
    BaseWidgetAdapter(appWidgetId, execEntity) {

    private val viewLogic = BatteryViewLogic(execEntity)

    override fun render(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity
    ) {
        viewLogic.createView(context ,execEntity)
        viewLogic.refreshBattery()
        // 从 execEntity 解析配置
        val config = execEntity.parseConfig(BatteryCustomConfig::class.java)
            ?: BatteryCustomConfig.defaultConfig(widgetInfo.code)
        // The colours come from the parsed config or, when parsing gave null, from the defaults
        // for this widget code.
        viewLogic.applyTextColor(config.textColor)
        viewLogic.applyBackgroundColor(config.backgroundColor)

        updateViews()
    }

    private fun updateViews() {
        // Any code other than the two listed falls through to the 22 template layout.
        val layoutRes = when (widgetInfo.code) {
            WidgetType.XPanel_Expression_12.code -> R.layout.layout_widget_custom_remote_temple_12
            WidgetType.XPanel_Expression_21.code -> R.layout.layout_widget_custom_remote_temple_21
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val view = viewLogic.getRootView() ?: return
        val context = view.context
        val remoteViews = createRemoteViews(context, layoutRes)
        // The capture is sized and rounded from widgetInfo, then placed into the chosen layout as
        // a bitmap.
        val bitmap = WidgetHelper.captureRoundedView(view, widgetInfo)
        remoteViews.setImageViewBitmap(2131361976, bitmap)
        // Tapping the settings icon fires the click intent built for this widget id.
        val pendingIntent = createClickIntent(context, appWidgetId)
        remoteViews.setOnClickPendingIntent(R.id.iv_widget_setting, pendingIntent)
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: StatusChangeEvent) {
        // Several matching changes in one event each refresh the battery, but the redraw below
        // runs once per event.
        for (status in msg.changes) {
            if (StringDecoder.decode("") == status) {
                viewLogic.refreshBattery()
            }
        }
        // This runs even when no change matched, so every status event redraws the widget.
        updateViews()
    }
}
