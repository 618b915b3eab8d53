/*
 * Keeps a single MainView reference, and each setListener call replaces the previous one.
 */
package unnamed

class TabListProvider {
    private var listener: MainView? = null

    fun setListener(listener: MainView) {
        this.listener = listener
    }
}
