package unnamed

/** The widget code's other name for [BaseWidgetAdapter] (same constructor: appWidgetId, widgetInfo). */
typealias BaseWidgetProvider = BaseWidgetAdapter
