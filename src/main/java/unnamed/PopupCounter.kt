package unnamed

import com.blankj.utilcode.util.SPUtils

/** Counts the starts at which the launch pop-ups (widget pop) were offered; kept across starts. */
object PopupCounter {
    private const val KEY = "launch_popup_count"

    fun increment() {
        val prefs = SPUtils.getInstance()
        prefs.put(KEY, prefs.getInt(KEY, 0) + 1)
    }
}
