package unnamed

/**
 * Base of the theme background picker: [execute] fills the pages, sets up the pager and the tab listener.
 */
abstract class BaseThemeBgView {

    open fun execute() {
        populateFragments()
        setupViewPager()
        addTabListener()
    }

    abstract fun populateFragments()

    abstract fun setupViewPager()

    abstract fun addTabListener()

    open fun onRelease() {}
}
