package unnamed

import android.content.Context

/** The matching-set page's tutorial (CourseDialogHelper's assorted course). */
object TutorialHelper {
    fun showAssorted(context: Context) = CourseDialogHelper.showAssorted(context)
}
