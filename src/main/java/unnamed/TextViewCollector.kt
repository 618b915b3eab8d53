package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Collects every TextView of a view tree (the view itself and all its descendants, in layout order). */
object TextViewCollector {
    fun collect(view: View?, out: MutableList<TextView>) {
        when (view) {
            is TextView -> out.add(view)
            is ViewGroup -> for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
        }
    }
}
