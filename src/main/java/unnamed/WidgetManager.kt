/*
 * Keeps a shared, synchronized list of FloatItem entries and hands them out in rotation.
 * setWidgets replaces the list, restarts the rotation and pushes a fresh WidgetBean to every
 * placed AppQuickEntryWidget through WidgetManager2. takeNextWidgets draws up to two items per
 * call, continuing where the previous call stopped.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import java.util.ArrayList
import java.util.Collections

object WidgetManager {

    private val widgets = Collections.synchronizedList(mutableListOf<FloatItem>())
    private var rotationIndex = 0
    val count: Int
        get() = widgets?.size ?: 0

    private fun updateAllWidgets() {
        val context = MainApplication.currentApp
        // Looks up the ids of every placed instance of the widget provider and registers a new
        // bean for each one.
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppQuickEntryWidget::class.java))?.forEach {
                WidgetBean(it).apply {
                    code = StringDecoder.decrypt("")
                }.also { w ->
                    WidgetManager2.addWidgetWithId(context, it, w)
                }
            }
    }

    fun setWidgets(list: ArrayList<FloatItem>) {
        // The rotation restarts at the first item of the new list.
        rotationIndex = 0

        widgets.clear()
        widgets.addAll(list)

        updateAllWidgets()
    }

    // Cycles through the stored items, starting over after the last one
    private fun nextWidget(): FloatItem? {
        val size = widgets.size
        if (size == 0) {
            return null
        }

        if (rotationIndex >= size) {
            rotationIndex = 0
        }

        // With 3 items, index 2 returns the last item and leaves the index at 3, so the next call
        // wraps to 0.
        val index = rotationIndex++
        return widgets[index]
    }

    fun takeNextWidgets(): ArrayList<FloatItem> {
        val files = ArrayList<FloatItem>()
        // With one stored item the result holds it twice, and with none the result is empty.
        repeat(2) {
            nextWidget()?.let {
                files.add(it)
            }
        }
        Tag.log(StringDecoder.decrypt("") + files)

        return files
    }
}
