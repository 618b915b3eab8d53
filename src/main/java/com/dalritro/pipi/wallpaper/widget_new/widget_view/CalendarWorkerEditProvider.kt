/*
 * Backs the worker calendar's edit page, where text colour is the only edit option. The lazily
 * parsed WorkerCalendarConfig, or the default one, is the object the colour setter changes and
 * getWidgetName turns into JSON. initViews fills the dates and header image through
 * CalendarWorkerViewLogic, then applies the stored colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity

/** Detail page of the worker calendar: the week's dates and days off ([CalendarWorkerViewLogic]) in the chosen text colour. */
class CalendarWorkerEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    private val config: WorkerCalendarConfig by lazy {
        entity.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.defaultConfig()
    }
    private val logic = CalendarWorkerViewLogic()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(EditConfig.TextColor(config.textColor))

    /**
     * The name argument is not used; Calendar_Worker_42 selects the _42 layout and any other code
     * the _22 one.
     */
    override fun findPositionByName(name: String): Int =
        if (repository.code == WidgetType.Calendar_Worker_42.code) R.layout.view_widget_worker_calendar_42
        else R.layout.view_widget_worker_calendar_22

    override fun initViews(context: Context) {
        logic.collectTextViews(rootView)
        logic.updateDateViews(context, rootView)
        logic.updateHeaderImage(context, rootView)
        // Routing the stored colour through the setter keeps the first draw and later edits on one
        // path.
        setTextColor2(config.textColor)
    }

    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        // Unlike the student page, the repository is handed to the logic together with the chosen
        // and default colours.
        logic.updateTextColor(rootView, repository, color, WorkerCalendarConfig.defaultConfig().textColor)
    }
}
