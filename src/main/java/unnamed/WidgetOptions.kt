package unnamed

/** The placed widget as render() receives it (the widget code's other name for [AppWidgetEntity]). */
typealias WidgetOptions = AppWidgetEntity
