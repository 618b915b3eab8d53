package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail adapter told of its pager's scroll state. */
interface ScrollStateListener {
    fun onScrollStateChanged(view: RecyclerView, state: Int)
}
