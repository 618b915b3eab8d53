/*
 * Fallback widget view that picks one of four layouts from the bean's row and column counts and
 * points its add button at a pending intent built from the same two counts.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DefaultRemoteViews(context: Context, widgetBean: WidgetBean = WidgetBean()) : BaseRemoteViews(context, widgetBean) {
    override fun getPreviewHeight(): Int {
        return 0
    }

    override fun getPreviewWidth(): Int {
        return widgetBean.colNum
    }

    override fun getRefreshInterval(): Int {
        return widgetBean.rowNum
    }

    override fun createRemoteViews(): RemoteViews {
        // The row count goes in as rowNum and the column count as colNum, matching selectLayout's
        // parameter order.
        return RemoteViews(getContext().packageName, selectLayout(getRefreshInterval(), getPreviewWidth()))
    }

    override fun buildContent() {

    }

    override fun release() {
        // The intent gets the same row and column counts that chose the layout.
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_add, pendingIntent)
    }

    private fun selectLayout(rowNum: Int, colNum: Int): Int {
        // Starts at the 2x2 layout so that sizes not listed fall back to it. For example, rowNum 3
        // with colNum 2 matches no branch and returns widget_default_22, while rowNum 2 with
        // colNum 4 returns widget_default_42.
        var layoutId = R.layout.widget_default_22
        when {
            rowNum == 1 && colNum == 2 -> {
                layoutId = R.layout.widget_default_21
            }
            rowNum == 2 && colNum == 2 -> {
                // 2x2 keeps the default layout
            }
            rowNum == 2 && colNum == 4 -> {
                layoutId = R.layout.widget_default_42
            }
            rowNum == 4 && colNum == 4 -> {
                layoutId = R.layout.widget_default_4_4
            }
        }
        return layoutId
    }
}
