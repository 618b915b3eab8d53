package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A video list adapter as a [ListSource]: its items' video ids ([getItemVideoId]) are the ids reported; its view
 * is [getListView] (the adapter's recyclerView).
 */
interface ListDataSource : ListSource {
    fun getItemVideoId(position: Int): String

    fun getListView(): RecyclerView

    override fun itemIdAt(position: Int): String = getItemVideoId(position)
}
