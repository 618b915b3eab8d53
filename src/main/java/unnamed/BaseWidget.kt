package unnamed

/** The widget code's other name for [BaseWidgetAdapter] (same constructor, render/handleIntent). */
typealias BaseWidget = BaseWidgetAdapter
