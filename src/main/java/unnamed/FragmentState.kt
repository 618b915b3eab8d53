/*
 * Holds one page's fragment together with its index, the total page count and its title.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentState {
    var fragment: Fragment? = null
    var pageIndex: Int = 0
    var pageCount: Int = 0
    var title: String = ""
}
