package unnamed

import com.blankj.utilcode.util.ActivityUtils

/** The loading pop-up ([LoadingHelper]) over the top activity, for callers that have no activity at hand. */
object LoadingDialogHelper {
    fun show() {
        val activity = ActivityUtils.getTopActivity() ?: return
        LoadingHelper.showLoading("", activity)
    }

    fun dismiss() = LoadingHelper.dismiss()
}
