package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The old "my widget" page: the widgets of the list it asked for. */
interface WidgetListListener {
    fun onWidgetsLoaded(data: ArrayList<WidgetBean>)

    fun onStateChanged(state: Int) {}

    /** The request failed: the page keeps what it shows. */
    fun action() {}
}
