/*
 * Backs the student calendar's edit page with a StudentCalendarConfig. It offers gender and text
 * colour as edit options and serialises the config to JSON as the widget's name. initViews works
 * on rootView, which is inflated from the layout chosen for the widget code. It binds texts and
 * the background through CalendarStudentViewLogic, then applies the current text colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/**
 * Detail page of the student calendar: the school days of the week ([CalendarStudentViewLogic]), the boy or
 * girl picture ([StudentCalendarConfig.gender]) and the text colour.
 */
class CalendarStudentEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * Lazy, so parsing happens once; the setters change this same instance and getWidgetName
     * serialises it, so edits appear in the saved JSON.
     */
    private val config: StudentCalendarConfig by lazy {
        entity.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }
    private val logic = CalendarStudentViewLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.StudentGender(config.gender),
        EditConfig.TextColor(config.textColor),
    )

    /**
     * The name argument is not used; Calender_Student_42 gets the _42 layout and every other code
     * gets the _22 one.
     */
    override fun findPositionByName(name: String): Int =
        if (repository.code == WidgetType.Calender_Student_42.code) R.layout.view_widget_student_calendar_42
        else R.layout.view_widget_student_calendar_22

    override fun initViews(context: Context) {
        // Collecting runs before the other logic calls on the same root view.
        logic.collectTextViews(rootView)
        logic.bindTexts(rootView, repository)
        logic.setBackgroundImage(context, rootView, config, repository)
        // Going through the setter puts the first draw on the same path as later colour edits.
        setTextColor2(config.textColor)
    }

    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        // A fresh default config supplies the default text colour that is passed along with the
        // chosen one.
        logic.updateTextColor(rootView, color, StudentCalendarConfig.createDefault().textColor)
    }
}
