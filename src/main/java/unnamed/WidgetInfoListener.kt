package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The super-widget detail page: the widget's info, the add button, failures and the unlock result. */
interface WidgetInfoListener {
    fun onWidgetInfoLoaded(info: WidgetInfoBean)

    fun onAddClicked(appWidgetPo: ExecEntity)

    fun onLoadFailed(code: Int) {}

    fun onRefreshRequested(widgetId: Int) {}

    /** The unlock flow finished for the add type [type]. */
    fun onCode(type: Int) {}
}
