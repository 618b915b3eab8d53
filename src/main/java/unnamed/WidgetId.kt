package unnamed

/**
 * 桌面小插件ID
 */
data class WidgetId(val appWidgetId: Int)
