/*
 * Draws an iOS-style shortcut widget. render stores the Context and calls refreshViews, which
 * inflates a content view, fills it through a step binder and captures it as a bitmap into
 * RemoteViews. It then wires a click intent on each icon and updates the widget. A main-thread
 * EventBus subscriber repeats the refresh with the stored Context when a status change lists
 * either of two tracked keys.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosWidgetProvider(widgetId: Int, info: ExecEntity) : BaseWidgetAdapter(widgetId, info) {
    /**
     * This stays null until render runs; until then refreshViews returns early and status events
     * draw nothing.
     */
    private var context: Context? = null
    private val stepBinder: StepViewHolder = StepViewHolder()

    private fun refreshViews() {
        val currentContext = context ?: return
        val contentView = LayoutInflater.from(currentContext).inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
        stepBinder.bindView(contentView)
        val remoteViews = createRemoteViews(currentContext, R.layout.layout_super_widget_ios_quaiobject_46_1)
        // The bitmap is taken after bindView, so it already shows the step and month values.
        val bitmap = WidgetHelper.captureViewBitmap(contentView, widgetInfo)
        remoteViews.setImageViewBitmap(2131362758, bitmap)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivAlbum, widgetId, WidgetHelper.galleryIntent)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivCamera, widgetId, WidgetHelper.fallbackIntent)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivSetting, widgetId, WidgetHelper.homeLauncherIntent)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivWechat, widgetId, WidgetHelper.componentIntent)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivTel, widgetId, WidgetHelper.browserIntent)
        WidgetHelper.setClickIntent(remoteViews, currentContext, R.id.ivDouyin, widgetId, WidgetHelper.getShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // This target passes widgetId + 1000 instead of widgetId, for example 1005 for widget 5,
        // unlike the icon views above.
        WidgetHelper.setClickIntent(remoteViews, currentContext, 2131364037, widgetId + 1000, WidgetHelper.widgetIntent)
        val appWidgetManager = AppWidgetManager.getInstance(currentContext)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: StatusChangeEvent) {
        message.changes.forEach { event ->
            if (event == StringDecoder.decrypt("") || event == StringDecoder.decrypt("")) {
                refreshViews()
            }
        }
    }

    override fun render(context: Context, manager: AppWidgetManager, appWidget: AppWidgetEntity, info: ExecEntity) {
        // The context is kept for later status events, which carry no Context of their own.
        this.context = context
        refreshViews()
    }
}
