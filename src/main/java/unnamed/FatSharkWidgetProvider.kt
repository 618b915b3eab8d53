/*
 * Draws the FatShark family of widgets by inflating an ordinary view off-screen, filling it
 * through XPanelFatSharkLogic, capturing it as a rounded bitmap and pushing that bitmap into
 * RemoteViews for the widget id. render stores the context and triggers the first draw; afterwards
 * every StatusChangeEvent delivered on the main thread redraws. The widget code picks both the
 * inflated layout and the RemoteViews layout, with the 22 variant as the fallback for any other
 * code.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文  件：FatSharkWidgetProvider
 * 描  述：FatShark 系列小部件
 */
class FatSharkWidgetProvider(id: Int, execEntity: ExecEntity) :
    BaseWidgetAdapter(id, execEntity) {

    /**
     * Null until render runs; refreshWidget returns without drawing while it is null, so events
     * that arrive earlier are dropped.
     */
    private var context: Context? = null
    private val fatSharkLogic = XPanelFatSharkLogic()

    private fun refreshWidget() {
        val context = context ?: return
        val layoutId = when (widgetInfo.code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1
            else -> R.layout.view_widget_xpanel_fat_shark_22_1
        }
        val customView = LayoutInflater.from(context).inflate(layoutId, null)
        // Falls back to the default config for this widget code when parsing yields null.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.createDefault(widgetInfo.code)
        // Runs first on each refresh because a new view is inflated every time.
        fatSharkLogic.collectTextViews(customView)
        fatSharkLogic.updateAll(customView, widgetInfo)
        fatSharkLogic.updateTextColor(config.textColor, widgetInfo)
        fatSharkLogic.updateBackgroundColor(customView, config.backgroundColor, widgetInfo)
        fatSharkLogic.setIconLevel(customView, config.alpha)
        val remoteViews = createRemoteViews(
            context, when (widgetInfo.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> R.layout.layout_widget_xpanel_fat_shark_42_1
                WidgetType.XPanel_Fat_Shark_44.code -> R.layout.layout_widget_xpanel_fat_shark_44_1
                else -> R.layout.layout_widget_xpanel_fat_shark_22_1
            }
        )
        remoteViews.setImageViewBitmap(
            R.id.rootLayout, WidgetHelper
                .captureRoundedView(customView, widgetInfo)
        )
        // The 22 layout gets no cellular or Wi-Fi click targets; every other code wires both.
        if (widgetInfo.code != WidgetType.XPanel_Fat_Shark_22.code) {
            WidgetHelper.setClickIntent(
                remoteViews, context, R.id.ivCellular, widgetId,
                WidgetHelper.getNewTaskLaunchIntent()
            )
            WidgetHelper.setClickIntent(
                remoteViews, context, R.id.ivWifi, widgetId,
                WidgetHelper.getNewTaskIntent()
            )
        }
        remoteViews.setOnClickPendingIntent(
            R.id.thumbIv, createClickIntent(context, widgetId)
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws the whole widget; the event's contents are not read.
        refreshWidget()
    }

    override fun render(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity
    ) {
        this.context = context
        refreshWidget()
    }

}
