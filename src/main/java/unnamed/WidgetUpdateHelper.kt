package unnamed

/**
 * Reports a failed load to a widget page the way WidgetInfoLoader writes it: the error code, and bit 0 of [mask]
 * for "default code".
 */
object WidgetUpdateHelper {
    fun update(listener: WidgetInfoListener, code: Int, mask: Int, marker: Any?) =
        listener.onLoadFailed(if (mask and 1 != 0) 0 else code)
}
