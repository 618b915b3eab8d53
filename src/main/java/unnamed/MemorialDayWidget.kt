/*
 * Renders a memorial-day widget as an image: it inflates an ordinary view, lets
 * MemorialDayViewLogic apply the saved config, captures that view as a rounded bitmap, and pushes
 * the bitmap into RemoteViews through AppWidgetManager. render stores the Context and then
 * refreshes; refreshWidget cannot run without that stored Context. The EventBus subscriber redraws
 * the widget whenever a matching status change arrives, so the widget is refreshed both on render
 * and on events. The widget code picks a 22 or a 42 layout, and unknown codes fall back to 22.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 纪念日小部件
 */
class MemorialDayWidget(appWidgetId: Int, widgetInfo: ExecEntity) :
    BaseWidgetAdapter(appWidgetId, widgetInfo) {

    private val viewLogic = MemorialDayViewLogic()
    /**
     * Stays null until render runs; any refresh triggered by an event before then is ignored.
     */
    private var context: Context? = null

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetData: AppWidgetEntity, widgetInfo: ExecEntity) {
        this.context = context
        refreshWidget()
    }

    /**
     * 刷新小部件
     */
    private fun refreshWidget() {
        val ctx = context ?: return
        // Uses the config saved on widgetInfo, or the default for this widget code when nothing
        // parses.
        val widgetConfig = widgetInfo.parseConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.createDefault(widgetInfo.code)
        // Always the default for the code, given to updateBackground alongside the saved config as
        // a reference.
        val previewConfig = MemorialDayConfig.createDefault(widgetInfo.code)
        
        // Rabbit and Love codes use the 22 layout; Rabbit, Love and Birthday 42 codes use the 42
        // layout; any other code gets the 22 layout.
        val layoutView = if((widgetInfo.code == WidgetType.Memorial_Cute_Rabbit_22.code) || (widgetInfo.code == WidgetType.Memorial_Love_22.code)) {
            //22小部件
            LayoutInflater.from(ctx).inflate(R.layout.view_widget_memorial_day_custom_22_1,null)
        } else if((widgetInfo.code == WidgetType.Memorial_Cute_Rabbit_42.code) || (widgetInfo.code == WidgetType.Memorial_Love_42.code) || (widgetInfo.code == WidgetType.Memorial_Birthday_42.code)){
            //42小部件
            LayoutInflater.from(ctx).inflate(R.layout.view_widget_memorial_day_custom_42_1,null)
        } else {
            LayoutInflater.from(ctx).inflate(R.layout.view_widget_memorial_day_custom_22_1,null)
        }
        // The updates write into layoutView before it is captured, so they must all run before
        // captureRoundedView.
        viewLogic.updateAlpha(layoutView, ctx, widgetConfig)

        viewLogic.updateBackground(layoutView, ctx, widgetConfig, previewConfig)
        viewLogic.updateTextColor(layoutView, ctx, widgetConfig)
        viewLogic.updateInfo(layoutView, ctx, widgetConfig)

        val widgetBitmap = WidgetHelper.captureRoundedView(layoutView, widgetInfo)
        
        // The remote layout follows the same code test as the inflated view, so the bitmap lands
        // in a container of the matching size.
        val remoteViewsOld = if((widgetInfo.code == WidgetType.Memorial_Cute_Rabbit_22.code) || (widgetInfo.code == WidgetType.Memorial_Love_22.code)) {
            //22小部件
            createRemoteViews(ctx, R.layout.layout_widget_custom_remote_temple_22)
        } else if((widgetInfo.code == WidgetType.Memorial_Cute_Rabbit_42.code) || (widgetInfo.code == WidgetType.Memorial_Love_42.code) || (widgetInfo.code == WidgetType.Memorial_Birthday_42.code)){
            //42小部件
             createRemoteViews(ctx, R.layout.layout_widget_custom_remote_temple_42)
        } else {
            createRemoteViews(ctx, R.layout.layout_widget_custom_remote_temple_22)
        }
        remoteViewsOld.setImageViewBitmap(R.id.rl_custom_view, widgetBitmap)
        // Tapping rl_refresh fires the intent built for this widget id.
        remoteViewsOld.setOnClickPendingIntent(R.id.rl_refresh, createClickIntent(ctx,widgetId))

        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViewsOld)
    }

    /**
     * 监听小部件状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eventMsg: StatusChangeEvent) {
        // Each change is compared with the decoded key; every match triggers a full redraw, so
        // duplicate entries redraw more than once.
        for (statusChange in eventMsg.changes.iterator()) {
            when (statusChange) {
                StringDecoder.decrypt("") -> {
                    refreshWidget()
                }
                else -> { }
            }
        }
    }
    
}
