/*
 * Shows a widget view that loads the bean's cover image into layout widget_img_22 and makes that
 * image clickable. Its content-building step is empty, so all image loading and click binding
 * happen in release.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CoverRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_22)
    }

    /**
     * Because this returns zero, WidgetManager2.refreshByInterval always skips this view, since it
     * only acts when this value is nonzero and divides the time step.
     */
    override fun getPreviewHeight(): Int {
        return 0
    }

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun buildContent() {

    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.iv_main_img)
        val pendingIntent: PendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_main_img, pendingIntent)
    }

}
