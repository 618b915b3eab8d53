/*
 * Receives the broadcast sent after a widget is pinned. It pulls the widget id and layout resource
 * id from the extras, registers the pairing with NewAppWidgetManager, shows a toast and posts a
 * WidgetIds event on the default EventBus so that subscribers learn of the new widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.WidgetIds

class PinAppWidgetReceiver : BroadcastReceiver() {

    companion object {
        /**
         * The only action this receiver accepts; any other intent is ignored.
         */
        @JvmField
        val ACTION: String = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        if (intent.action != ACTION) return
        // Both extras default to -1, and a missing one aborts before any state changes. A real id
        // of -1 would be rejected the same way.
        val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val widgetResId = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (appWidgetId == -1 || widgetResId == -1) return
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + widgetResId)
        NewAppWidgetManager.onWidgetPinned(appWidgetId, widgetResId)
        ToastUtils.showShort(StringDecoder.decode(""))
        // WidgetIds takes the resource id first and the widget id second, the reverse of the
        // onWidgetPinned call above.
        EventBus.getDefault().post(WidgetIds(widgetResId, appWidgetId))
    }
}
