/*
 * Builds the remote views for a quick-entry home screen widget: a fixed layout with six clickable
 * areas and two wallpaper thumbnails. The work happens in release(). It wires each area to a
 * broadcast back to this package that carries an AppQuickEntryWidget.EventType code, shows the
 * WidgetManager count, and asks loadWallpaperAt to fill both image slots from
 * WidgetManager.takeNextWidgets(). Glide loads the images asynchronously, so updateWidget() runs
 * at the end of release() and again from every load outcome.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.ArrayList
import unnamed.FloatItem
import unnamed.StringDecoder
import unnamed.WidgetManager

class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_quick_entry_widget
        )
    }

    /**
     * Fills one image slot from list[index]. onBitmap receives the loaded bitmap, and onDone sets
     * the fallback image when the index is past the end, the URL is null or empty, or Glide
     * reports failure. Every outcome ends with updateWidget(), so with a one-item list index 1
     * takes the fallback path at once.
     */
    private fun loadWallpaperAt(
        list: ArrayList<FloatItem>,
        index: Int,
        onBitmap: (Bitmap) -> Unit,
        onDone: () -> Unit
    ) {
        if (index >= list.size) {
            onDone()
            updateWidget()
            return
        }
        val wallpaperUrl = list[index].imgUrl
        if (TextUtils.isEmpty(wallpaperUrl)) {
            onDone()
            updateWidget()
            return
        }
        // A CustomTarget holds the bitmap in memory rather than binding it to a view, because the
        // bitmap has to be copied into the RemoteViews by hand.
        Glide.with(
            MainApplication.currentApp
        ).asBitmap().load(wallpaperUrl).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onDone()
                    updateWidget()
                }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onBitmap(resource)
                    updateWidget()
                }
        })
    }

    override fun buildContent() {

    }

    /**
     * Each of the six broadcasts gets its own request code, appWidgetId + 1000 through + 1005,
     * because PendingIntent matching ignores extras. For appWidgetId 7 the codes run from 1007 to
     * 1012. FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent that already
     * exists.
     */
    override fun release() {
        //挂件的点击事件
        remoteViews.setOnClickPendingIntent(R.id.llSubject, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1000, Intent(StringDecoder.decrypt("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llHistory, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1001, Intent(StringDecoder.decrypt("")).apply {
            `package` = this@QuickEntryRemoteViews.context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llSearch, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1002, Intent(StringDecoder.decrypt("")).apply {
            `package` = this@QuickEntryRemoteViews.context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llCol, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1003, Intent(StringDecoder.decrypt("")).apply {
            `package` = this@QuickEntryRemoteViews.context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        // The change and image-layout clicks also carry appWidgetId, so the receiver can tell
        // which widget instance was tapped.
        remoteViews.setOnClickPendingIntent(R.id.llChange, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1004, Intent(StringDecoder.decrypt("")).apply {
            `package` = this@QuickEntryRemoteViews.context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
            putExtra(StringDecoder.decrypt(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.imgLinearLayout, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1005, Intent(StringDecoder.decrypt("")).apply {
            `package` = this@QuickEntryRemoteViews.context.packageName
            putExtra(StringDecoder.decrypt(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
            putExtra(StringDecoder.decrypt(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        // The count text is set only when the count is positive; at zero or below, the layout's
        // existing text stays. A count of 3 shows "3" followed by a decoded suffix.
        val count = WidgetManager.count
        if (count > 0) {
            remoteViews.setTextViewText(R.id.tvChangeCount, count.toString() + StringDecoder.decrypt(""))
        }
        // Index 0 fills imgWallpaper1 and index 1 fills imgWallpaper2, and each slot has its own
        // default mipmap as the fallback.
        val wallpaperList = WidgetManager.takeNextWidgets()
        loadWallpaperAt(
            wallpaperList,
            0,
            { bitmap -> remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap) },
            { remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1) }
        )
        loadWallpaperAt(
            wallpaperList,
            1,
            { bitmap -> remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap) },
            { remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2) }
        )
        // Pushes the click intents and the count right away, before either Glide load returns.
        updateWidget()
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    /**
     * The preview height is half of BaseRemoteViews.dayUnit.
     */
    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.dayUnit / 2
    }

    override fun getPreviewWidth(): Int {
        return 4
    }
}
