package unnamed

/** The main (tab host) screen, as TabListProvider knows it: told when the shown tab page changes. */
interface MainView {
    fun onPageChanged(position: Int)
}
