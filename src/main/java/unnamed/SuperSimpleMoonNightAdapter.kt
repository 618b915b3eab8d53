package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R

/** The "simple moon night" super widget on the desktop: the phone's connections (wifi, mobile data, bluetooth). */
class SuperSimpleMoonNightAdapter(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {

    override fun previewLayout(code: String): Int = R.layout.view_super_widget_simple_moonnight_46_1

    override fun bindPreview(context: Context, view: View) {
        WidgetViewBinder().updateConnectivityIcons(view)
    }
}
