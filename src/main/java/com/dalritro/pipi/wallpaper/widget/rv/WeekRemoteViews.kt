/*
 * Builds the remote views for a weekly widget that shows day text, a copywriting line and a
 * copywriting image taken from TimeWidgetUpdater.info. release() sets each text field only when
 * its value is non-empty and starts an asynchronous Glide load of the image, with a default
 * fallback. It also makes the whole layout open the launcher intent from WidgetManager2.
 * updateWidget() runs at the end of release() and again when the image load settles.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder
import unnamed.TimeWidgetUpdater
import unnamed.WidgetManager2

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_week_widget)

    override fun buildContent() {

    }

    override fun release() {
        val info = TimeWidgetUpdater.info

        // A null or empty string leaves the layout's existing text in place rather than blanking
        // the view.
        fun setTextIfNotEmpty(viewId: Int, text: String?) {
            if (!TextUtils.isEmpty(text)) {
                remoteViews.setTextViewText(viewId, text)
            }
        }

        // Calls onDone at once to apply the default image when info is null or copywritingImage is
        // empty. A Glide failure applies the default later, and a loaded bitmap goes to onBitmap.
        // Every path then calls updateWidget().
        fun loadCopywritingImage(
            info: TimeWidgetsInfo?,
            onBitmap: (Bitmap) -> Unit,
            onDone: () -> Unit
        ) {
            if (info == null) {
                onDone()
                updateWidget()
                return
            }
            val wallpaperUrl = info.copywritingImage
            if (TextUtils.isEmpty(wallpaperUrl)) {
                onDone()
                updateWidget()
                return
            }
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
        // When info is null no text is set, but loadCopywritingImage still runs and shows the
        // default image.
        info?.let { widgetsInfo ->
            setTextIfNotEmpty(R.id.tvWeekDay, widgetsInfo.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, widgetsInfo.ymd)
            setTextIfNotEmpty(R.id.tvCopyWriter, widgetsInfo.copywritingContent)
        }
        loadCopywritingImage(
            info,
            { bitmap -> remoteViews.setImageViewBitmap(R.id.imgCopyWriter, bitmap) },
            { remoteViews.setImageViewResource(R.id.imgCopyWriter, R.mipmap.img_default_week_widget) }
        )
        // Tapping the layout opens an activity rather than sending a broadcast. Request code
        // appWidgetId + 4000 gives each widget instance its own PendingIntent. The extras carry a
        // true flag and PageTag.DAY_RECOMMEND.id under decoded keys.
        remoteViews.setOnClickPendingIntent(
            R.id.linearLayout,
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 4000,
                WidgetManager2.createLauncherIntent(context).apply {
                    putExtra(
                        StringDecoder.decrypt(""),
                        true
                    )
                    putExtra(
                        StringDecoder.decrypt(""),
                        PageTag.DAY_RECOMMEND.id
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Pushes the texts and the click intent now; the image follows when Glide answers.
        updateWidget()
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun getPreviewHeight(): Int {
        return 0
    }

    override fun getPreviewWidth(): Int {
        return 4
    }
}
