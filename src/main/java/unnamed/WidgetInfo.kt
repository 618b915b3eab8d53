package unnamed

/** A configured new-style widget (one row of the widget database): the same thing as [ExecEntity]. */
typealias WidgetInfo = ExecEntity
