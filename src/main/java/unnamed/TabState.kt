package unnamed

/** The search page's selected result tab and sub-tab. */
class TabState {
    var tabIndex = 0
    var subTabIndex = 0

    fun reset() {
        tabIndex = 0
        subTabIndex = 0
    }
}
