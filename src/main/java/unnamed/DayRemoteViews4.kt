/*
 * Builds a small RemoteViews widget whose day text shows SystemInfo.batteryLevelText; release then
 * tints three text views with the bean's color, loads the cover image into iv_control and makes it
 * clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.utils.R as utilsR
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews4(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = BaseRemoteViews.dayUnit

    override fun getRefreshInterval(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun buildContent() {
        SystemInfo.apply {
            refresh()
        }.let {
            remoteViews.apply {
                // The value written to the day view is the battery level text from a freshly
                // refreshed SystemInfo.
                setTextViewText(R.id.day, it.batteryLevelText)
            }
        }
    }

    override fun release() {
        // 设置文字颜色
        applyTextColor(R.id.day, widgetBean.textColor)
        applyTextColor(utilsR.id.tv1, widgetBean.textColor)
        applyTextColor(utilsR.id.tv2, widgetBean.textColor)

        // 加载封面图
        loadImage(widgetBean.coverUrl, R.id.iv_control)
        // The same iv_control that shows the cover also receives the click intent.
        createPendingIntent(getRefreshInterval(), getPreviewWidth()).let {
            remoteViews.setOnClickPendingIntent(R.id.iv_control, it)
        }
    }
}
