package unnamed

/**
 * 设备状态更改事件
 */
data class StatusChangeEvent(val changeList: List<String>) {
    /** The status keys that changed (the widgets' name for [changeList]). */
    val changes: List<String> get() = changeList
}
