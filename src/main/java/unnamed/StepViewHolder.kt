package unnamed

/** The step views of the iOS-style super widget: the widget code's other name for [StepViewBinder]. */
typealias StepViewHolder = StepViewBinder
