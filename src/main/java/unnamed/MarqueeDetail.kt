package unnamed

/** The marquee super widget's detail view binder: the same step/storage binding as [StepStorageBinder]. */
typealias MarqueeDetail = StepStorageBinder
