package unnamed

/**
 * A page whose data the [com.dalritro.pipi.wallpaper.home.HomePresenter] posts or loads: on success the presenter
 * calls [refresh], on error [showError].
 */
interface ListPageView : WidgetUpdater {
    /** The request (e.g. a suggestion) went through. */
    fun onSubmitSuccess() = onConcernToggled()

    /** The follow (concern) request of a topic page went through. */
    fun onConcernToggled() {}

    /** The request ended with [code]. */
    fun onRequestFinished(code: Int) {}

    override fun refresh() = onSubmitSuccess()

    override fun showError(errorCode: Int) = onRequestFinished(errorCode)
}
