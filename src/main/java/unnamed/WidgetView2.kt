package unnamed

/** "My widgets": the saved widgets of a family. */
interface WidgetView2 {
    fun onWidgetListLoaded(list: ArrayList<ExecEntity>)

    fun loadWidgets()
}
