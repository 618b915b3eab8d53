package unnamed

/** The widget code's other name for [RepeatingTimer2] (a main-thread ticker with a TickListener). */
typealias WidgetPollingTimer = RepeatingTimer2
