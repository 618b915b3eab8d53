/*
 * Drives one home-screen widget of the XPanel cool family: an ordinary view is built, drawn to a
 * bitmap and pushed to the launcher as RemoteViews with click targets. render inflates the layout
 * for the widget code, binds it to the view logic, loads the config, applies colours and alpha,
 * then calls refreshWidget. Status change events on the main thread update the matching panel
 * parts and refresh again. The view logic and widgetConfig are state shared by both paths, and
 * refreshWidget does nothing while the view logic has no content view.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelCoolWidgetProvider(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {

    private val viewLogic = XPanelCoolViewLogic(widgetInfo)
    /**
     * Default config for this widget code, used until render replaces it with a parsed config.
     */
    private var widgetConfig: XPanelConfig = XPanelConfig.create(widgetInfo.code)

    /**
     * Draws the bound view into a bitmap sized for the chosen RemoteViews layout and shows it in
     * ivScreenView, then sets clock colours and click actions and pushes the result for widgetId.
     */
    private fun refreshWidget() {
        val view = viewLogic.getContentView() ?: return
        val context = view.context
        // Any code other than the 44 and 42 codes falls through to the 22 layout.
        val remoteViews = if (widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            val remoteViews1 = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_44_1)
            // Dimension resources come back in pixels for the current density, so the bitmap
            // matches the layout size on each device.
            val w = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
            val h = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
            remoteViews1.setImageViewBitmap(R.id.ivScreenView, WidgetHelper.createViewBitmap(view, w, h))
            remoteViews1
        } else if (widgetInfo.code == WidgetType.XPanel_Cool_42.code) {
            val remoteViews1 = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_42_1)
            val h = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
            val w = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
            remoteViews1.setImageViewBitmap(R.id.ivScreenView, WidgetHelper.createViewBitmap(view, w, h))
            remoteViews1
        } else {
            val remoteViews1 = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_22_1)
            // One dimension serves as both width and height, giving a square bitmap.
            val wh = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
            remoteViews1.setImageViewBitmap(R.id.ivScreenView, WidgetHelper.createViewBitmap(view, wh, wh))
            remoteViews1
        }

        // The four clocks are set in the RemoteViews layout by id, separate from the bitmap, so
        // the config text colour is applied to them here as well.
        val textColor = viewLogic.parseColor(widgetConfig.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)


        // Cellular and wifi targets open activities from WidgetHelper intents; the screenshot
        // target uses createClickIntent bound to this widgetId.
        remoteViews.setOnClickPendingIntent(R.id.clickCellular,
                android.app.PendingIntent.getActivity(context, 100, WidgetHelper.getNewTaskLaunchIntent(), android.app.PendingIntent.FLAG_UPDATE_CURRENT))

        remoteViews.setOnClickPendingIntent(R.id.clickWifi,
                android.app.PendingIntent.getActivity(context, 100, WidgetHelper.getNewTaskIntent(), android.app.PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.clickScreenshot, createClickIntent(context, widgetId))
        // Each refresh sends a complete RemoteViews for this widget.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }


    /**
     * EventBus calls this on the main thread, so the view logic and bitmap drawing run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // The device status is read once and shared by every changed key in this event.
        val state = NewAppWidgetManager.getDeviceStatus()
        // Update only the panel parts whose status key changed
        event.changes.forEach {
            // A when runs only its first matching branch, and a key matching no branch is ignored.
            when (it) {
                StringDecoder.decrypt("") -> viewLogic.updateFirstStatus(state)
                StringDecoder.decrypt("") -> viewLogic.updateSecondStatus(state)
                StringDecoder.decrypt("") -> viewLogic.updateThirdStatus(state)
                StringDecoder.decrypt("") -> viewLogic.updateFourthStatus(state)
                StringDecoder.decrypt("") -> viewLogic.updateFifthStatus(state)
            }
        }
        // Refreshes once after all changes rather than once per key, and also when no key matched.
        refreshWidget()
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, appWidgetEntity: AppWidgetEntity, widgetInfo: ExecEntity) {
        val view = if (widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            View.inflate(context, R.layout.view_xpanel_cool_44_1, null)
        } else if (widgetInfo.code == WidgetType.XPanel_Cool_42.code) {
            View.inflate(context, R.layout.view_xpanel_cool_42_1, null)
        } else {
            View.inflate(context, R.layout.view_xpanel_cool_22_1, null)
        }
        // Binding must come before initViews and the colour and alpha setters, which act on the
        // bound view.
        viewLogic.bindView(view, widgetInfo)
        // If parsing yields null, the default is built from this.widgetInfo.code, the
        // constructor's entity, not the parameter.
        widgetConfig = widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(this.widgetInfo.code)
        viewLogic.initViews()
        viewLogic.setTextColor(widgetConfig.textColor)
        viewLogic.setBackgroundColor(widgetConfig.backgroundColor)
        viewLogic.setAlpha(widgetConfig.alpha)
        // Pushes the freshly styled view to the launcher.
        refreshWidget()
    }

}
