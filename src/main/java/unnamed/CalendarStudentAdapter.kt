/*
 * Builds the desktop preview of the student calendar widget: previewLayout picks the layout by
 * widget code, and bindPreview fills the inflated view through one CalendarStudentViewLogic kept
 * for the adapter's whole life.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic

/** The student calendar on the desktop: the week of [CalendarStudentViewLogic] with the saved picture and text colour. */
class CalendarStudentAdapter(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {
    private val logic = CalendarStudentViewLogic()

    /**
     * Only the Calender_Student_42 code gets the _42 layout; every other code, unknown ones
     * included, falls back to the _22 layout.
     */
    override fun previewLayout(code: String): Int =
        if (code == WidgetType.Calender_Student_42.code) R.layout.view_widget_student_calendar_42
        else R.layout.view_widget_student_calendar_22

    override fun bindPreview(context: Context, view: View) {
        // A config that is missing or cannot be parsed falls back to the default config, so the
        // preview always has colours and a picture setting.
        val config = widgetInfo.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
        logic.collectTextViews(view)
        logic.bindTexts(view, widgetInfo)
        logic.setBackgroundImage(context, view, config, widgetInfo)
        logic.updateTextColor(view, config.textColor, StudentCalendarConfig.createDefault().textColor)
    }
}
