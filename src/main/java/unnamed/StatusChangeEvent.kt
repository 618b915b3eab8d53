package unnamed

/**
 * 设备状态更改事件
 */
data class StatusChangeEvent(val changeList: List<String>)
