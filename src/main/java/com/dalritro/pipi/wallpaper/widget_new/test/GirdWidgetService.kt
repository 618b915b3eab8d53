/*
 * Backs a collection widget with a DinosaurRemoteViewsFactory, built from the application context
 * and the intent used to bind this service.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Intent
import android.widget.RemoteViewsService

import unnamed.DinosaurRemoteViewsFactory

class GirdWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return DinosaurRemoteViewsFactory(this.applicationContext, intent)
    }
}
