/*
 * Each render call reads the widget's creativity config, or a default chosen by widget code when
 * none is stored. It then draws the configured picture rotated by the current angle, pushes that
 * frame to the desktop and advances the angle. The angle lives only in this adapter instance, so
 * the motion holds only while the same instance keeps being rendered. Subclasses supply only the
 * step size.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AppWidgetEntity
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity

/**
 * The turning creativity widgets (fan, record, Ferris wheel, flying spaceman): each redraw (the widget ticker
 * asks for one, NewAppWidgetManager.refreshWidgetByType) turns the widget's picture on by [degreesPerFrame].
 */
abstract class CreativityRotationAdapter(widgetId: Int, widgetInfo: ExecEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo, false) {

    /**
     * Step per render in degrees: 30 for the fan, 10 for the record, 8 for the spaceman, 5 for the
     * Ferris wheel.
     */
    protected abstract val degreesPerFrame: Float

    /**
     * Starts at 0, so the first frame is drawn unrotated.
     */
    private var angle = 0f

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        // Falls back to the default for this widget code when parseConfig returns null.
        val config = widgetInfo.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetInfo.code)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        // With no bitmap, the image view keeps what the layout gives it, though the click intent
        // is still set.
        frame(context, config.backgroundColor)?.let { remoteViews.setImageViewBitmap(R.id.ivWidgetIcon, it) }
        remoteViews.setOnClickPendingIntent(R.id.ivWidgetIcon, createClickIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
        // The angle is advanced after the update, so each frame shows the angle from before the
        // step. At 30 degrees the frames run 0, 30, ... 330, then wrap back to 0.
        angle = (angle + degreesPerFrame) % 360f
    }

    /** The picture turned by the current angle. */
    private fun frame(context: Context, choose: BackgroundColorChoose): Bitmap? {
        // Only a positive resource id can be drawn; a colour-only choice gives no rotating frame.
        if (choose.resId <= 0) return null
        val drawable = ContextCompat.getDrawable(context, choose.resId) ?: return null
        // A square bitmap of the pipi_dp_140 dimension, so turning about its centre keeps the
        // picture centred.
        val size = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The canvas turns before the drawable is drawn, so the whole picture rotates about the
        // centre.
        canvas.rotate(angle, size / 2f, size / 2f)
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return bitmap
    }
}
