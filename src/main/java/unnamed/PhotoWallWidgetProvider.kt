/*
 * Renders a photo-wall widget as a bitmap and cycles through each photo group's pictures on a
 * timer. render stops the timer, keeps the context, gives every photo group an index of -1, draws
 * once and restarts the timer. Each tick calls reRenderPhotos again, which moves every group to
 * its next photo, wraps around at the end, and pushes a fresh bitmap through AppWidgetManager.
 * photoIndexes and context are shared between render and the ticks, so ticks only draw after
 * render has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PhotoWallWidgetProvider(widgetId: Int, widgetInfo: ExecEntity) :
    BaseWidgetAdapter(widgetId, widgetInfo, false) {
    /**
     * Holds one entry per photo group: the index of the photo shown last, or -1 before the first
     * draw.
     */
    private val photoIndexes: MutableList<Int> = mutableListOf()

    /**
     * Stays null until render runs, and reRenderPhotos does nothing while it is null.
     */
    private var context: Context? = null

    private val ticker: RepeatingTimer2.TickListener = object :
        RepeatingTimer2.TickListener {
        override fun onTick() {
            reRenderPhotos()
        }

    }
    /**
     * Each tick of this timer redraws the widget through ticker.
     */
    private val repeatingTimer = RepeatingTimer2(ticker)

    override fun render(context: Context,appWidgetManager: AppWidgetManager, appWidgetData: AppWidgetEntity, widgetInfo: ExecEntity) {
        // The timer stays stopped while the context and indexes are reset, and starts again only
        // after the first draw.
        repeatingTimer.stop()
        this.context = context
        val pictureDetail = this.widgetInfo.parseConfig(
            PictureConfig::class.java
        )

        // A missing config, or a null at any level, counts as zero groups.
        var total = pictureDetail?.photos?.photos?.size ?: 0
        photoIndexes.clear()
        // Starting at -1 means the first advance shows photo 0 of each group.
        while (total > 0) {
            photoIndexes.add(-1)
            total--
        }
        reRenderPhotos()
        repeatingTimer.start()
    }

    private fun reRenderPhotos() {
        context?.let { ctx ->
            val inflater = LayoutInflater.from(ctx)
            val renderView: View =
                inflater.inflate(R.layout.view_widget_picture_wall_1_42_1, null)

            val pictureDetail = widgetInfo.parseConfig(
                PictureConfig::class.java
            ) ?: PictureConfig.defaultConfig(widgetInfo.code)

            // The polling interval is read from the config and passed to the timer on every draw.
            repeatingTimer.setInterval(pictureDetail.pollingInterval.interval)

            var idx = 0

            pictureDetail.photos.photos.forEach { photoImageGroup ->
                idx++


                val currentIdx = idx - 1
                val photoIds = photoImageGroup.photos;
                // The ImageView is found by resource name at run time, and the name ends in the
                // 1-based position idx.
                val imageViewId =
                    renderView.context.resources.getIdentifier(
                        StringDecoder.decrypt("") + idx, StringDecoder.decrypt(""),
                        renderView.context.packageName
                    )
                if (photoIds.isNotEmpty()) {
                    try {
                        // 防止其中一张图片加载失败，其他图片同样设置失败问题
                        var currPhotoIdx =
                            if (photoIndexes[currentIdx] + 1 >= photoIds.size) 0 else
                                photoIndexes[currentIdx] + 1
                        // For a group of 3 photos, the stored index goes -1→0, 0→1, 1→2, then 2→0
                        // on later draws, and the stored value picks the photo to load.
                        photoIndexes[currentIdx] = currPhotoIdx
                        val targetImageView = renderView.findViewById<ImageView>(imageViewId)
                        WidgetHelper.loadImageInto(
                            photoIds[photoIndexes[currentIdx]].fileUrl,
                            targetImageView
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // An empty group gets a placeholder chosen by its position, and all positions
                    // after the second share the third image.
                    renderView.findViewById<ImageView>(imageViewId)?.setImageResource(
                        when (currentIdx) {
                            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3

                        }
                    )
                }
            }
            // 应用边框
            val ivBorder = renderView.findViewById<ImageView>(R.id.ivBorder)
            PictureResourceHelper.applyPictureBorder(
                ivBorder,
                widgetInfo,
                pictureDetail.border.borderBean.borderName
            )

            // The RemoteViews template depends on whether the widget code is the 42 picture-wall
            // type.
            val remoteViews = createRemoteViews(
                ctx,
                if (widgetInfo.code == WidgetType.Picture_Wall_Simple_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
            )
            // The returned array is read as width at index 0 and height at index 1.
            val size =
                WidgetHelper.getWidgetSizeFor(ctx,widgetInfo)
            // The whole inflated layout is drawn into one bitmap of the widget's size and shown
            // through a single ImageView.
            val bp = WidgetHelper.createViewBitmap(renderView, size[0], size[1])
            remoteViews.setImageViewBitmap(R.id.ivContent, bp)

            //设置点击事件
            val pendingIntent = createClickIntent(ctx,widgetId)
            remoteViews.setOnClickPendingIntent(R.id.mFrameContent, pendingIntent)

            val appWidgetManager = AppWidgetManager.getInstance(ctx)
            // The update is pushed directly, so timer ticks can refresh the widget without another
            // render call.
            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        }
    }

}
