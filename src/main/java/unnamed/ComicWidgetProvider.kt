/*
 * Draws the widget by inflating an ordinary view, letting StepViewBinder fill it, turning it into
 * a bitmap, and pushing that bitmap with click targets through RemoteViews to AppWidgetManager.
 * render stores the context and draws at once. Later redraws come from onDeviceStatusChangeMsg,
 * which EventBus runs on the main thread when a change matches one of two keys. Until render has
 * run, the context stays null and updateWidgetViews returns without drawing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicWidgetProvider(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {

    /**
     * Set only by render and kept for event-driven redraws.
     */
    private var context: Context? = null

    /**
     * One binder instance is reused for every redraw.
     */
    private val viewRenderer: StepViewBinder = StepViewBinder()

    private fun updateWidgetViews() {
        val context = context ?: return
        // Inflated with a null parent, so no root layout params are applied.
        val adapterView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
        viewRenderer.bindView(adapterView)

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)

        // The whole content is shown as one bitmap in a single ImageView, because RemoteViews
        // cannot host the inflated view itself.
        remoteViews.setImageViewBitmap(R.id.iv_super_all, WidgetHelper.captureViewBitmap(adapterView, widgetInfo))

        // 设置应用图标点击跳转事件
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, WidgetHelper.getSettingsIntent())
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetHelper.getComponentIntent())
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivQQ, widgetId, WidgetHelper.getShortcutIntent(AppEnum.QQ.appPackage))
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, WidgetHelper.getBrowserIntent())
        // Passes widgetId + 1000, unlike the four targets above, which all pass widgetId.
        WidgetHelper.setClickIntent(remoteViews, context, R.id.cv_image, widgetId + 1000, WidgetHelper.getWidgetIntent())

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Each matching entry triggers a full redraw, so a list holding both keys redraws twice.
        event.changes.forEach { it ->
            if (it == StringDecoder.decrypt("") || it == StringDecoder.decrypt("")) {
                updateWidgetViews()
            }
        }
    }

    /**
     * Only the context is used here; the other arguments are not read.
     */
    override fun render(context: Context, manager: AppWidgetManager, appWidget: AppWidgetEntity, exec: ExecEntity) {
        this.context = context
        updateWidgetViews()
    }
}
