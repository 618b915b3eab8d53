package unnamed

import android.content.Context

/** The widget tab's guide: how to add a desktop widget (CourseDialogHelper's new-widget course). */
object GuideUtil {
    fun showGuide(context: Context) = CourseDialogHelper.showNewWidget(context)
}
