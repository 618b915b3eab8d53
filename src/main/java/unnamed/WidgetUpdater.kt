package unnamed

/**
 * A list screen fed by a request (home tabs, search, wallpaper lists): [showError] when it fails, [refresh] to
 * ask again.
 */
interface WidgetUpdater {
    fun showError(errorCode: Int = 0) {}

    fun refresh() {}

    /** Calls [showError] the way the callers write it: the error code, and bit 0 of [mask] for "default code". */
    object WidgetUpdateHelper {
        fun updateWidget(view: WidgetUpdater, errorCode: Int, mask: Int, marker: Any?) =
            view.showError(if (mask and 1 != 0) 0 else errorCode)
    }
}
