package unnamed

/** The analytics helper under the name the pay flow gives it (track2 / buildParams). */
typealias DialogManager = AnalyticsHelper
