package unnamed

/** The quasi-object super widget's detail view binder: the step views of [StepWidgetUpdater]. */
typealias QuaiObjectDetail = StepWidgetUpdater
