/*
 * Renders an iOS-style widget with a stats area and shortcut buttons. Each redraw inflates an
 * off-screen layout and fills it through WidgetViewUpdater.refreshStats. It captures the layout as
 * a bitmap into RemoteViews, wires one click intent per button and pushes the update to
 * AppWidgetManager. render stores the context and draws once; later redraws come from
 * StatusChangeEvent messages delivered by EventBus.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.dalritro.pipi.wallpaper.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosAdapter(id: Int, info: ExecEntity)
    : BaseWidgetAdapter(id, info) {

    /**
     * Null until render runs; updateViews returns early, so events arriving before then draw
     * nothing.
     */
    private var context: Context? = null
    private val widgetViewUpdater: WidgetViewUpdater = WidgetViewUpdater()

    private fun updateViews() {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_ios_46_1, null)
        widgetViewUpdater.refreshStats(view)
        val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_ios_46_1)
        // The stats are filled into the inflated view before it is captured, so the bitmap shows
        // the refreshed values.
        remoteViews.setImageViewBitmap(R.id.previewImage, WidgetHelper.captureViewBitmap(view, widgetInfo))
        // Each shortcut button gets its own WidgetHelper intent, keyed by widgetId.
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivAlbum, widgetId, WidgetHelper.galleryIntent)
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivCamera, widgetId, WidgetHelper.fallbackIntent)
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivSetting, widgetId, WidgetHelper.homeLauncherIntent)
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivWechat, widgetId, WidgetHelper.componentIntent)
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivWechatScan, widgetId, WidgetHelper.getLauncherComponentIntent())
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivAlipayScan, widgetId, WidgetHelper.viewIntent)
        // Offset request code keeps the refresh intent distinct from the shortcut intents
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivFresh, widgetId + 1000, WidgetHelper.widgetIntent)
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so the inflation in
     * updateViews runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: StatusChangeEvent) {
        // Redraw once for every changed status that this widget displays
        q.changes.forEach {
            when(it) {
                StringDecoder.decrypt("") -> updateViews()
                StringDecoder.decrypt("") -> updateViews()
                StringDecoder.decrypt("") -> updateViews()
                StringDecoder.decrypt("") -> updateViews()
            }
        }
    }

    override fun render(context: Context, manager: AppWidgetManager, g: AppWidgetEntity, h: ExecEntity) {
        // The context must be stored before updateViews, which does nothing without it.
        this.context = context
        updateViews()
    }
}
