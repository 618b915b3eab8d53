package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * A desktop widget drawn as a picture of its detail-page view: the view of [previewLayout] is filled by
 * [bindPreview], captured at the widget's size and shown in the widget's picture template, whose tap opens the
 * widget's detail page.
 */
abstract class PreviewCaptureAdapter(widgetId: Int, widgetInfo: ExecEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo) {

    protected var hostContext: Context? = null

    protected abstract fun previewLayout(code: String): Int

    protected abstract fun bindPreview(context: Context, view: View)

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        hostContext = context
        refresh()
    }

    /** Draws the widget again (also on the status changes the subclasses listen to). */
    protected fun refresh() {
        val context = hostContext ?: return
        val view = LayoutInflater.from(context).inflate(previewLayout(widgetInfo.code), null)
        bindPreview(context, view)
        val template = when {
            widgetInfo.code.endsWith("_42") -> R.layout.layout_widget_custom_remote_temple_42
            widgetInfo.code.endsWith("_44") || widgetInfo.code.endsWith("_46") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(context, template)
        remoteViews.setImageViewBitmap(R.id.ivWidgetIcon, WidgetHelper.captureViewBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.ivWidgetIcon, createClickIntent(context, widgetId))
        updateWidget(context, remoteViews)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) = refresh()
}
