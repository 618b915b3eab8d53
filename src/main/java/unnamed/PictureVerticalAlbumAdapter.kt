/*
 * Fills the vertical photo album preview that PreviewCaptureAdapter captures. It reads the
 * widget's stored album config and has PictureVerticalAlbumViewLogic draw the photos, title,
 * border, colours and alpha into the inflated view.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

/** The vertical photo album on the desktop: the saved photos, title, frame and look. */
class PictureVerticalAlbumAdapter(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {
    private val logic = PictureVerticalAlbumViewLogic()

    override fun previewLayout(code: String): Int = R.layout.layout_widget_vertical_photo_album_44_1_preview

    override fun bindPreview(context: Context, view: View) {
        // A missing or unparsable stored config falls back to the defaults built for this widget's
        // code, so the preview still has values to draw.
        val config = widgetInfo.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForCode(widgetInfo.code)
        logic.updatePhotos(view, config, 0)
        logic.updateTitle(view, config)
        logic.updateBorder(view, widgetInfo, config)
        logic.updateTextColor(view, widgetInfo, config.textColor)
        logic.updateBackgroundColor(view, widgetInfo, config.backgroundColor)
        logic.updateBackgroundAlpha(view, config.alpha)
    }
}
