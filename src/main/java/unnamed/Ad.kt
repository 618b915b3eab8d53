package unnamed

/** The ad a listener is told about: the AdPresenter that loads and shows it. */
typealias Ad = AdPresenter
