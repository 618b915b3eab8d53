package unnamed

/** The AirPods pop-up page as WidgetDataManager reports to it: the styles, failures and the unlock result. */
interface AirpodsCallback {
    fun onWidgetsLoaded(list: ArrayList<AirpodsWidgetInfo>)

    fun onDataError(input: Int) {}

    /** The unlock flow finished for [requestCode]: the page goes on to ask for the Bluetooth permission. */
    fun showPermissionDialog(requestCode: Int)

    fun onAirpodsList(list: List<AirpodsWidgetInfo>) = onWidgetsLoaded(ArrayList(list))

    fun onCode(type: Int) = showPermissionDialog(type)
}
