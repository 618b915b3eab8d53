package unnamed

/** The name some pages give the AdPresenter listener [AdListener3] (an open class whose callbacks all default to no-ops). */
typealias AdListenerAdapter = AdListener3
