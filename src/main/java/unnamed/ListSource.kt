package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list whose items have ids to report (ListDataEventHelper): the list's view and the id at a position. */
interface ListSource {
    val recyclerView: RecyclerView?

    fun itemIdAt(position: Int): String
}
