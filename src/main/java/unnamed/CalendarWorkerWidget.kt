/*
 * Draws a calendar widget in one of two layouts, chosen by widget code. Each update inflates an
 * ordinary view and has CalendarWorkerViewLogic fill it. It then flattens the view into a bitmap
 * sized for the widget and pushes that bitmap through RemoteViews to AppWidgetManager under
 * widgetId. The parsed config, or its default, decides text colors. An EventBus handler on the
 * main thread repeats the same update when a matching status change arrives. It reuses the context
 * of the last inflated view, so it does nothing until render has run at least once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 日历小组件
 */
class CalendarWorkerWidget(code: Int, h: ExecEntity) : BaseWidgetAdapter(code, h) {
    /**
     * Holds the last inflated widget view. Only its context is read later, by the status-change
     * handler, which returns early while this is null.
     */
    private var previewView: View? = null
    /**
     * One instance serves both layouts. collectTextViews is called on each newly inflated view
     * before the update calls that use this instance.
     */
    private val viewLogic = CalendarWorkerViewLogic()

    override fun render(context: Context, manager: AppWidgetManager, g: AppWidgetEntity, h: ExecEntity) {
        // Only Calendar_Worker_42 selects the 42 layout. Every other code, including unknown ones,
        // falls through to the 22 layout.
        if (h.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42(context, manager, h)
        } else {
            updateCalendar22(context, manager, h)
        }
    }

    private fun resolveColor(bean: ColorBean): Int {
        // A disabled color gives black instead of the stored value.
        return if (bean.disable) Color.BLACK else bean.color
    }

    private fun updateCalendar22(context: Context, manager: AppWidgetManager, h: ExecEntity) {
        val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)

        // 收集文本视图
        viewLogic.collectTextViews(widgetView)

        //解析页面配置
        val config = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
        // When parseConfig returns null, the defaults are used. The default textColor is also
        // passed below as the fallback for updateTextColor.
        val usedConfig = config ?: WorkerCalendarConfig.defaultConfig()


        // 更新头部图片和背景
        viewLogic.updateHeaderImage(context, widgetView)

        // 统一更新文本颜色
        viewLogic.updateTextColor(
            widgetView, widgetInfo, usedConfig.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )

        previewView = widgetView


        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val helper = WidgetHelper
        // Pixel size for this widget, derived from h, so the bitmap matches the space on screen.
        val (widthPx, heightPx) = helper.getWidgetSizeFor(context, h)

        // The whole inflated view becomes a single image, so later changes to its TextViews are
        // not shown until the next update.
        val bitmap = helper.createViewBitmap(widgetView, widthPx, heightPx)

        //指针独立处理
        val pointerColor = resolveColor(usedConfig.textColor)
        // These clock views are set on the RemoteViews layout itself, not drawn into the bitmap,
        // so their color is applied here with resolveColor.
        remoteViews.setTextColor(R.id.textClock1, pointerColor)
        remoteViews.setTextColor(R.id.textClock2, pointerColor)


        remoteViews.setImageViewBitmap(R.id.myWidgetDayBigImg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, widgetId))
        // The update goes to the inherited widgetId, not to an id taken from h.
        manager.updateAppWidget(widgetId, remoteViews)
    }


    private fun updateCalendar42(context: Context, manager: AppWidgetManager, h: ExecEntity) {
        val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)

        // 收集文本视图
        viewLogic.collectTextViews(widgetView)

        //解析页面配置
        val config = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
        val usedConfig = config ?: WorkerCalendarConfig.defaultConfig()

        // 更新今天日期
        viewLogic.updateDateViews(context, widgetView)

        // 统一更新文本颜色
        viewLogic.updateTextColor(
            widgetView, widgetInfo, usedConfig.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )

        previewView = widgetView


        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val helper = WidgetHelper
        val (widthPx, heightPx) = helper.getWidgetSizeFor(context, h)

        val bitmap = helper.createViewBitmap(widgetView, widthPx, heightPx)

        remoteViews.setImageViewBitmap(R.id.myWidgetDayBigImg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, widgetId))
        manager.updateAppWidget(widgetId, remoteViews)
    }


    /**
     * 接收设备状态变化消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: StatusChangeEvent) {
        // Only events whose change set contains the decoded key trigger a redraw. All other events
        // are ignored.
        if (q.changes.contains(StringDecoder.decode(""))) {
            val context = previewView?.context ?: return
            val manager: AppWidgetManager = AppWidgetManager.getInstance(context)
            // Uses the stored widgetInfo in place of an incoming ExecEntity, with the same code
            // check as render.
            if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendar42(context, manager, widgetInfo)
            } else {
                updateCalendar22(context, manager, widgetInfo)
            }


        }
    }
}
