package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder
import unnamed.WidgetManager2

/**
 * The quick-entry widget (subjects, history, search, collection, change wallpaper): QuickEntryRemoteViews draws it
 * and each tap comes back here as a broadcast carrying an [EventType] code, which opens the app with that code.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6),
    }

    override fun getWidgetBean(appWidgetId: Int): WidgetBean = WidgetBean(appWidgetId)

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context ?: return
        // same (hidden) extra key as QuickEntryRemoteViews puts the code under
        val code = intent?.getIntExtra(StringDecoder.decrypt(""), 0) ?: return
        if (EventType.values().none { it.code == code }) return
        context.startActivity(WidgetManager2.createLauncherIntent(context).putExtra(EXTRA_EVENT, code))
    }

    companion object {
        const val EXTRA_EVENT = "quick_entry_event"
    }
}
