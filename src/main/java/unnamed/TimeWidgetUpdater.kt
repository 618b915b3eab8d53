/*
 * Keeps the latest TimeWidgetsInfo in a process-wide singleton and, whenever it changes, re-adds
 * every installed AppWeekWidget through WidgetManager2 with a fresh WidgetBean. Callers use
 * hasUpdateExtra to tell whether an Intent carries the update flag.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object TimeWidgetUpdater {

    @JvmField
    val EXTRA_UPDATE_WIDGET = StringDecoder.decrypt("")
    /**
     * Readable anywhere but set only through updateInfo, which also triggers the re-add.
     */
    var info: TimeWidgetsInfo? = null
        private set

    private fun updateAllWidgets() {
        val context = MainApplication.currentApp
        val manager = AppWidgetManager.getInstance(context)
        val widgetIds = manager.getAppWidgetIds(ComponentName(context, AppWeekWidget::class.java))
        // Does nothing when the manager returns null or an empty array.
        widgetIds?.forEach { widgetId ->
            WidgetManager2.addWidgetWithId(context, widgetId, WidgetBean(widgetId).apply {
                code = StringDecoder.decrypt("")
            })
        }
    }

    fun updateInfo(info: TimeWidgetsInfo) {
        this.info = info
        updateAllWidgets()
    }

    fun hasUpdateExtra(intent: Intent): Boolean {
        // Returns false when the extra is absent.
        return intent.getBooleanExtra(EXTRA_UPDATE_WIDGET, false)
    }

}
