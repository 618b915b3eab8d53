/*
 * Reports each list item id to a callback at most once, as items become completely visible. attach
 * stores the ListSource and callback and hangs a scroll listener on the source's RecyclerView.
 * Each time scrolling settles, reportVisibleItems asks the source for the id at every fully shown
 * position and passes new, non-empty ids on as EventBean. reportedIds remembers what was sent
 * until clearReportedIds empties it, and detach removes the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ListSource

class ListDataEventHelper {

    var itemProvider: ListSource? = null

    /**
     * Ids already passed to the callback; contains is a linear scan, and the list is not cleared
     * by attach or detach.
     */
    var reportedIds = ArrayList<String>()

    var callback: (EventBean) -> Unit = {}

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a report, so items that pass by during a scroll or
            // fling are missed unless fully shown when it stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun attach(listProvider: ListSource, callback: (EventBean) -> Unit) {
        this.itemProvider = listProvider
        this.callback = callback

        listProvider?.recyclerView?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        itemProvider?.recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     * Passes each completely visible item id to [callback] once, skipping empty ids.
     */
    fun reportVisibleItems() {

        try {
            val layoutManager = itemProvider?.recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val start = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()

                var position = start
                while (position <= last) {
                    // A null id becomes the empty string, which the check below skips. For
                    // example, with positions 3 to 5 fully shown, ids for 3, 4 and 5 are checked
                    // in order.
                    val checkItemId = itemProvider?.itemIdAt(position) ?: ""
                    if (!reportedIds.contains(checkItemId) && !TextUtils.isEmpty(checkItemId)) {
                        reportedIds.add(checkItemId)
                        callback(EventBean(checkItemId))
                    }
                    position++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * After clearing, items still on screen are reported again at the next idle scroll state.
     */
    fun clearReportedIds() {
        reportedIds.clear()
    }

    @Keep
    data class EventBean(var beanId: String) {

    }

}
