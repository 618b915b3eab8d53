/*
 * Builds an image-only widget. createRemoteViews supplies the widget_img_21 layout, and
 * buildContent loads widgetBean.coverUrl into iv_top_shadow and makes that image clickable.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class SingleImageRemoteViews constructor(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth() = 2

    override fun getPreviewHeight() = 0

    override fun getRefreshInterval() = 1

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_21)
    }

    override fun buildContent() {
        loadImage(
            url = widgetBean.coverUrl,
            viewId = R.id.iv_top_shadow
        )
        // Passes the refresh interval (1) and preview width (2) from this class as arguments;
        // BaseRemoteViews decides how they shape the intent.
        val clickPendingIntent: PendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_top_shadow, clickPendingIntent)
    }

    /**
     * Nothing is released by this class.
     */
    override fun release() {}

}
