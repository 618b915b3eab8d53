package unnamed

/** A widget placed on the desktop (the widget code's other name for [AppWidgetEntity]). */
typealias WidgetEntity = AppWidgetEntity
