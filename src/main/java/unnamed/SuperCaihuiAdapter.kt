package unnamed

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

/** The painted ("caihui") super widget on the desktop: how much of the year is left, as a bar and in percent. */
class SuperCaihuiAdapter(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {

    override fun previewLayout(code: String): Int = R.layout.view_super_widget_caihui_46_1

    override fun bindPreview(context: Context, view: View) {
        val daysInYear = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        val percent = (MyAppWidgetHelper.getDaysLeftInYear() * 100f / daysInYear).toInt()
        view.findViewById<ProgressBar>(R.id.progress)?.progress = percent
        view.findViewById<TextView>(R.id.tvProgressText)?.text = "$percent%"
    }
}
