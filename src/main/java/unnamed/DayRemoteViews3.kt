/*
 * Builds a widget that shows the battery level text from SystemInfo, read after a refresh, in the
 * day view of its layout. The preview size and refresh interval are fixed by the overrides.
 * release attaches a click intent built from two of those values.
 */
package unnamed

import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import android.content.Context

class DayRemoteViews3 (context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun buildContent() {
        val systemInfo = SystemInfo
        systemInfo.refresh()
        val batteryLevelText = systemInfo.getBatteryLevelText()
        getRemoteViews().setTextViewText(R.id.day, batteryLevelText)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(getContext().packageName, R.layout.layout_widget_katongdae_22_1)
    }

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun release() {
        // Both arguments are the literal 2 returned above, so changing either override also
        // changes this intent.
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        getRemoteViews().setOnClickPendingIntent(R.id.myWidgetDayBigLayout, pendingIntent)
    }
}
