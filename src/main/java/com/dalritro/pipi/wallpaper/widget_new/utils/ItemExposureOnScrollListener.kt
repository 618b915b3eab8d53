/*
 * Reports RecyclerView items that become fully visible, at most once per item until the record is
 * reset. On each scroll, or on a delayed request, it walks the LinearLayoutManager's visible
 * position range. It keeps positions below getItemCount() whose view is entirely on screen, and
 * asks getExposureInfo whether to report each one and under what key. Keys already in the shared
 * set are skipped, and clearExposedItems lets them be reported again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Keys already reported; lookups use the key's equals and hashCode, so two positions with
     * equal keys report only once.
     */
    private val exposedItems = HashSet<T>()

    abstract fun getItemCount(): Int
    abstract fun getExposureInfo(position: Int): Pair<Boolean, T?>
    abstract fun onItemExposed(position: Int, item: T)
    open fun onItemScanned(position: Int) {}

    private fun isItemVisible(position: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Boolean {
        val itemView = layoutManager.findViewByPosition(position) ?: return false
        val rect = Rect()
        if (itemView.getGlobalVisibleRect(rect)) {
            val visibleHeight = rect.bottom - rect.top
            // Counts as visible only when the on-screen height reaches the view's full height; a
            // 300 px view clipped to 250 px is not counted.
            return visibleHeight >= itemView.height
        }
        return false
    }

    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // With any other layout manager, no exposure is tracked.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        (firstVisibleItemPosition..lastVisibleItemPosition)
            .asSequence()
            .filter { it < getItemCount() }
            .filter { isItemVisible(it, recyclerView, layoutManager) }
            .forEach { position ->
                val (shouldExpose, item) = getExposureInfo(position)
                // Called for every fully visible position, including ones that will not be
                // exposed.
                onItemScanned(position)

                if (shouldExpose && item != null) {
                    if (!exposedItems.contains(item)) {
                        onItemExposed(position, item)
                        exposedItems.add(item)
                    }
                }
            }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    fun clearExposedItems() {
        exposedItems.clear()
    }

    fun refreshExposureDelayed(recyclerView: RecyclerView) {
        // Runs the scan 16 ms later on the view's queue, for times when no scroll callback would
        // fire.
        recyclerView.postDelayed({
            refreshItemExposure(recyclerView)
        }, 16)
    }
}
