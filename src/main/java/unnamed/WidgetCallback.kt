package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * The widget detail page as WidgetDataManager reports to it: the family's widgets, a saved widget, failures,
 * the unlock result and the reward-ad preload. The presenter's names lead to the page's own handlers.
 */
interface WidgetCallback {
    fun onWidgetListLoaded(archimedesList: List<WidgetInfoBean>)

    fun onWidgetUpdated(h: ExecEntity)

    fun onLoadFailed(code: Int)

    /** The unlock flow finished with [which] (the add type asked for). */
    fun onUnlockChoice(which: Int) {}

    fun onStartPage() {}

    fun handleLaunchIntent() {}

    fun onWidgetAction(h: ExecEntity, type: Int) {}

    fun onWidgetList(list: List<WidgetInfoBean>) = onWidgetListLoaded(list)

    fun onWidgetLoaded(widget: ExecEntity) = onWidgetUpdated(widget)

    fun onError(code: Int) = onLoadFailed(code)

    fun onError() = onLoadFailed(0)

    fun onCode(type: Int) = onUnlockChoice(type)

    fun onPreloadStart(id: Int) {}

    fun onPreloadComplete(id: Int, success: Boolean) {}

    fun onPreloadCancel(id: Int) {}
}
