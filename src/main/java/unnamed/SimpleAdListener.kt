package unnamed

/** The launcher's name for the AdPresenter listener (AdListener3). */
typealias SimpleAdListener = AdListener3
