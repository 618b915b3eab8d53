/*
 * Sets up a stack-view widget whose items come from GirdWidgetService, and handles taps on those
 * items. For each widget id, onUpdate builds RemoteViews with two parts: a stack view fed by the
 * service, and a broadcast template that sends item taps back to this provider with TOGGLE_ACTION.
 * onReceive answers that action with a toast showing the tapped position, then passes every intent
 * on to the base class. The lifecycle overrides only delegate.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class StackWidgetProvider : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Items add EXTRA_POSITION through their fill-in intents; if it is missing, the position
        // reads as 0.
        if (TOGGLE_ACTION == intent.action) {
            val appWidgetId = intent.getIntExtra(StringDecoder.decrypt(""), AppWidgetManager.INVALID_APPWIDGET_ID)
            val viewIndex = intent.getIntExtra(EXTRA_POSITION, 0)
            Toast.makeText(
                context,
                StringDecoder.decrypt("") + viewIndex,
                Toast.LENGTH_SHORT
            ).show()
        }
        // Runs for every intent, including the toggle action, so the base class still sends
        // update, delete and enable callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (i in appWidgetIds.indices) {
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(StringDecoder.decrypt(""), appWidgetIds[i])
            // Putting the intent's own URI form into its data makes the intents for different
            // widget ids unequal under Intent.filterEquals, so each widget binds its own adapter
            // instead of sharing one.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val rv = RemoteViews(context.packageName, R.layout.test_widget_layout)
            rv.setRemoteAdapter(
                appWidgetIds[i], R.id.stack_view,
                intent
            )
            // The empty_view shows in place of the stack while the adapter has no items.
            rv.setEmptyView(R.id.stack_view, R.id.empty_view)
            val toggleIntent = Intent(context, StackWidgetProvider::class.java)
            toggleIntent.action = TOGGLE_ACTION
            toggleIntent.putExtra(StringDecoder.decrypt(""), appWidgetIds[i])
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val toggle
                = PendingIntent
                .getBroadcast(context, 0, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Collection items can't carry their own pending intents, so the platform merges this
            // template with each item's fill-in intent when the item is tapped.
            rv.setPendingIntentTemplate(R.id.stack_view, toggle)
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Action and extra keys shared by the template intent built in onUpdate and the check in
     * onReceive.
     */
    companion object {
        @JvmField
        val TOGGLE_ACTION: String = StringDecoder.decrypt("")
        @JvmField
        val EXTRA_POSITION: String = StringDecoder.decrypt("")
    }
}
