package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.blankj.utilcode.util.SPUtils
import unnamed.CourseDialogHelper

/**
 * The widget pop-up of the app start: the first start shows, once, how to add the new desktop widgets
 * (the widget course, which the user may close).
 */
object WidgetPopHelper {
    private const val KEY_SHOWN = "widget_pop_shown"

    fun show(activity: Activity) {
        if (activity.isFinishing || SPUtils.getInstance().getBoolean(KEY_SHOWN, false)) return
        SPUtils.getInstance().put(KEY_SHOWN, true)
        CourseDialogHelper.showNewWidget(activity, cancel = true)
    }
}
