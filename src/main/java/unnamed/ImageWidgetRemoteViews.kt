/*
 * Builds a home-screen widget from the widget_img_42 layout that shows the bean's cover image and
 * fires a PendingIntent when that image is tapped. The image loading and click wiring happen in
 * release, while buildContent does nothing.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ImageWidgetRemoteViews(context: Context, widgetBean: WidgetBean)
    : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews =
            RemoteViews(context.packageName, R.layout.widget_img_42)

    override fun getPreviewWidth(): Int = 4
    override fun getPreviewHeight(): Int = 0

    override fun getRefreshInterval(): Int = 2

    override fun buildContent() {
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.iv_index_widget)
        // The PendingIntent is created from the refresh interval (2) and preview width (4) values
        // declared above.
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_index_widget, pendingIntent)
    }
}
