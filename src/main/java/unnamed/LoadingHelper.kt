package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import com.lxj.xpopup.core.BasePopupView

/** Shows and hides the app's loading popup ([LoadingDialog], an XPopup) with its message; one at a time. */
object LoadingHelper {
    private var popup: BasePopupView? = null

    fun showLoading(message: String, activity: Activity) {
        dismiss()
        popup = DialogBuilder.Builder(activity).setDialog(LoadingDialog(activity, message)).show()
    }

    fun show(message: String, activity: Activity) = showLoading(message, activity)

    fun hideLoading(activity: Activity? = null) = dismiss()

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
