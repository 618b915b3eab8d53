/*
 * Draws the shaking-avatar widget as one square bitmap and pushes it to the launcher through
 * RemoteViews. Each render reads the saved ShakeAvatarConfig or the code's default. It paints the
 * background at the configured alpha, then the avatar tilted 15 degrees to one side. The side
 * flips after every call, so successive renders rock the avatar back and forth.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import unnamed.AppWidgetEntity
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity

/**
 * The shaking-avatar photo widget: the chosen avatar over the background, leaning left and right in turn on each
 * redraw (the widget ticker asks for them, NewAppWidgetManager.refreshWidgetByType).
 */
class PictureShakeAvatarAdapter(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo, false) {
    /**
     * Flips after every render, even when no avatar is found; the first render starts false and so
     * uses +15 degrees.
     */
    private var leanLeft = false

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        val config = widgetInfo.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createDefault(widgetInfo.code)
        val size = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (config.backgroundColor.resId > 0) {
            ContextCompat.getDrawable(context, config.backgroundColor.resId)?.apply {
                setBounds(0, 0, size, size)
                // Alpha is stored as a percentage: 60 becomes 60 * 255 / 100 = 153 on the
                // drawable's 0–255 scale.
                alpha = config.alpha * 255 / 100
                draw(canvas)
            }
        }
        val avatarRes = context.resources.getIdentifier(config.avatar.customAvatarBean.resName, "mipmap", context.packageName)
        if (avatarRes != 0) {
            // The pivot is the bottom centre (size / 2, size), so the avatar swings about its
            // base; the background was drawn before this rotate and stays upright.
            canvas.rotate(if (leanLeft) -15f else 15f, size / 2f, size.toFloat())
            ContextCompat.getDrawable(context, avatarRes)?.apply {
                // The avatar spans the middle half across and the lower three quarters down: for a
                // size of 280 px the bounds are 70,70 to 210,280.
                setBounds(size / 4, size / 4, size * 3 / 4, size)
                draw(canvas)
            }
        }
        leanLeft = !leanLeft
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(R.id.ivWidgetIcon, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.ivWidgetIcon, createClickIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
