/*
 * Renders a dinosaur X-panel widget by drawing an ordinary inflated view into a bitmap and pushing
 * it as RemoteViews. render stores the context and calls updateWidget. An EventBus device-status
 * event, delivered on the main thread, calls updateWidget again with that stored context.
 * updateWidget picks two layouts by widget code and applies the saved or default panel config
 * through the shared XPanelDinosaurLogic. It then captures the view as an image, wires the click
 * targets and hands the result to AppWidgetManager.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Dinosaur恐龙桌面小部件提供者
 * 用于管理Dinosaur恐龙桌面小部件的数据更新和UI渲染
 */
class DinosaurWidgetProvider(
    widgetId: Int,      // 小部件ID
    widgetInfo: WidgetInfo  // 小部件信息对象
): BaseWidgetProvider(widgetId, widgetInfo) {

    /**
     * Null until the first render call; before that, device-status events update nothing.
     */
    private var appContext: Context? = null
    /**
     * One instance, reused on every refresh of this widget.
     */
    private val dinosaurLogic = XPanelDinosaurLogic()

    /**
     * 设备状态变化回调
     * 当设备状态发生变化时刷新小部件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidget()
    }

    /**
     * 更新widget显示内容
     * 根据当前widget类型加载对应布局，设置背景颜色、透明度和文字颜色
     */
    private fun updateWidget() {
        appContext?.let { context ->
            val layoutId = when (widgetInfo.code) {
                WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
                WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
                else -> R.layout.view_widget_xpanel_dinosaur_22_1
            }
            // Inflated with no parent, so it is a plain view used only to draw into a bitmap and
            // is never shown directly.
            val rootView = LayoutInflater.from(context).inflate(layoutId, null)
            // When the stored config cannot be parsed into XPanelConfig, the defaults for this
            // widget code are used instead.
            val widgetConfig = widgetInfo.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.getDefaultConfig(widgetInfo.code)
            // All styling is applied to rootView before the capture below, because the bitmap
            // freezes the view as it is at that moment.
            dinosaurLogic.getTvList(rootView)
            dinosaurLogic.setAllRefresh(rootView, widgetInfo)
            dinosaurLogic.updateTextColor(widgetConfig.textColor, widgetInfo)
            dinosaurLogic.updateBackgroundColor(rootView, widgetConfig.backgroundColor, widgetInfo)
            dinosaurLogic.shouldUpdateBackgroundAlpha(rootView, widgetConfig.alpha)

            // This is the hosted RemoteViews shell; any code other than 42 or 44 falls back to the
            // 22 layout, matching the inflated-view choice above.
            val rv = createRemoteViews(
                context, when (widgetInfo.code) {
                    WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
                    WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
                    else -> R.layout.layout_widget_custom_remote_temple_22
                }
            )
            rv.setImageViewBitmap(
                R.id.iv_panel, WidgetHelper.captureViewBitmap(rootView, widgetInfo)
            )

            // The 22 size gets no cellular or wifi click targets; only the refresh button is wired
            // for it.
            if (widgetInfo.code != WidgetType.XPanel_Dinosaur_22.code) {
                WidgetHelper.setClickIntent(rv, context, R.id.ivCellular,
                    widgetId, WidgetHelper.getNewTaskLaunchIntent()
                )
                WidgetHelper.setClickIntent(rv, context, R.id.ivWifi,
                    widgetId, WidgetHelper.getNewTaskIntent()
                )
            }
            rv.setOnClickPendingIntent(R.id.iv_refresh, createClickIntent(context, widgetId))
            // Replaces the whole widget content for this id with the freshly built views.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
        }
    }


    override fun render(context: Context, appWidgetManager: AppWidgetManager,
        options: WidgetOptions, widgetInfo: WidgetInfo
    ) {
        appContext = context
        updateWidget()
    }
}
