/*
 * Renders a picture-album widget. An inflated background view is colored and faded per the album
 * config, captured as a rounded bitmap and placed into a RemoteViews layout. Each photo and the
 * border are then applied through PictureScrollViewLogic, and the result is wrapped in an
 * animation container before AppWidgetManager updates the widget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

class PictureAlbumRemoteViews(widgetId: Int, info: ExecEntity) : BaseWidgetAdapter(widgetId, info, false) {
    /**
     * One scrollLogic instance serves every render call of this adapter.
     */
    private val scrollLogic = PictureScrollViewLogic()

    override fun render(context: Context, manager: AppWidgetManager, appWidget: AppWidgetEntity, info: ExecEntity) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        // The stored config is used when it parses; otherwise a config is built from info.code.
        val config = info.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromCode(info.code)
        scrollLogic.updateBackgroundColor(contentView, info, config.backgroundColor)
        scrollLogic.updateBackgroundAlpha(contentView, config.alpha)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
        // The capture is a snapshot, so the background color and alpha must be set on contentView
        // before this line.
        val bitmap = WidgetHelper.captureRoundedView(contentView, info)
        remoteViews.setImageViewBitmap(2131361976, bitmap)
        // Only the index is used: updateRemotePhoto runs once per photo, so three photos give
        // indices 0, 1 and 2.
        config.photos.photos.forEachIndexed { index, _ ->
            scrollLogic.updateRemotePhoto(remoteViews, context, config, index)
        }
        scrollLogic.updateRemoteBorder(remoteViews, context, widgetInfo, config)
        remoteViews.setOnClickPendingIntent(2131364037, createClickIntent(context, widgetId))
        val animationViews = createRemoteViews(context, R.layout.layout_widget_anim_container_42)
        // The container is cleared first, so each render leaves exactly one copy of remoteViews
        // inside it.
        animationViews.removeAllViews(R.id.flAnimationContainer)
        animationViews.addView(R.id.flAnimationContainer, remoteViews)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, animationViews)
    }
}
