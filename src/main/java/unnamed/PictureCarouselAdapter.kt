/*
 * Drives a photo carousel home-screen widget. render resets the position and draws at once, and
 * the timer's tick listener calls the same redraw. Each redraw inflates an off-screen layout
 * chosen by category, reads the PictureConfig or the code's default, and shows the next photo or a
 * per-code placeholder. It then applies the border, renders the view to a rounded bitmap and
 * pushes it through RemoteViews to AppWidgetManager. photoIndex is the only position kept between
 * redraws.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselAdapter(id: Int, info: ExecEntity) : BaseWidgetAdapter(id, info, false) {
    /**
     * Set by render; until then refreshWidget returns without drawing, even if the timer ticks.
     */
    private var context: Context? = null
    /**
     * -1 means nothing has been shown yet, so the first advance lands on index 0.
     */
    private var photoIndex = -1

    private val timer = RepeatingTimer2(object : RepeatingTimer2.TickListener {
        override fun onTick() {
            refreshWidget()
        }
    })

    private fun refreshWidget() {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).run {
            inflate(when(widgetInfo.categoryName) {
                StringDecoder.decrypt("") -> R.layout.view_widget_picture_carousel_42_1
                StringDecoder.decrypt("") -> R.layout.view_widget_picture_carousel_44_1
                else -> R.layout.view_widget_picture_carousel_22_1
            }, null)
        }

        val config: PictureConfig =widgetInfo.parseConfig(PictureConfig::class.java) ?: PictureConfig.defaultConfig(widgetInfo.code)
        // Each redraw reapplies the configured polling interval to the timer.
        timer.setInterval(config.pollingInterval.interval)
        // Only the first photo group is used; with no groups the list is empty and the placeholder
        // branch runs.
        val photoList = if (config.photos.photos.isNotEmpty()) {
            config.photos.photos[0].photos
        } else {
            emptyList()
        }

        if(photoList.isNotEmpty()) {
            // With three photos, starting from -1, redraws show 0, 1, 2, then 0 again; if the list
            // has shrunk so that photoIndex + 1 reaches its size, the index resets to 0.
            try {
                // Advance to the next photo, wrapping around at the end of the list
                photoIndex = if (photoIndex + 1 >= photoList.size) 0 else photoIndex + 1
                val ivPhoto: ImageView = view.findViewById(dev.utils.R.id.image)
                WidgetHelper.loadImageInto(photoList[photoIndex].fileUrl, ivPhoto)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            view?.findViewById<ImageView>(dev.utils.R.id.image)?.apply {
                // Placeholder art is chosen by widget code; the 22 and 44 variants of one theme
                // share an image, and any unlisted code gets the 22 carousel default.
                setImageResource(when (widgetInfo.code) {
                    WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.img_picture_carousel_normal_default_42
                    WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.img_picture_carousel_normal_default_44
                    WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_default_44
                    WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_default_44
                    WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_default_44
                    WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_default_44
                    WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_default_44
                    WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_default_44
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                    WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_default
                    WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_default
                    WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_default
                    WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_default
                    else -> R.mipmap.img_picture_carousel_normal_default_22
                })
            }
        }
        // The border comes from the config's border name, applied to the off-screen view before it
        // is captured.
        PictureResourceHelper.applyPictureBorder(view.findViewById(R.id.ivBorder), widgetInfo, config.border.borderBean.borderName)
        // The remote layout follows the same category choice as the inflated view, with 22 as the
        // fallback.
        val remoteViews = createRemoteViews(ctx, when(widgetInfo.categoryName) {
            StringDecoder.decrypt("") ->  R.layout.layout_widget_custom_remote_temple_42
            StringDecoder.decrypt("") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        })
        val size = WidgetHelper.getWidgetSizeFor(ctx, widgetInfo)
        // The off-screen view is drawn into a rounded bitmap using size[0] and size[1] as its
        // dimensions.
        remoteViews.setImageViewBitmap(R.id.preView, WidgetHelper.createRoundedBitmap(view, size[0], size[1]))
        // The refresh button gets a click intent tied to this widgetId.
        remoteViews.setOnClickPendingIntent(R.id.ivFresh, createClickIntent(ctx, widgetId))
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    override fun render(context: Context, manager: AppWidgetManager, g: AppWidgetEntity, h: ExecEntity) {
        // The timer is stopped before the reset and started only after the first redraw, so each
        // render restarts the carousel at index 0.
        timer.stop()
        this.context = context
        photoIndex = -1
        refreshWidget()
        timer.start()
    }
}
