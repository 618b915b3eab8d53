// Stands in for drake BRV's PageRefreshLayout (com.drake:brv, not served): a paging wrapper around a list.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain FrameLayout here, not BRV's pull-to-refresh layout: there is no gesture or load-more, so
 * onRefresh runs only through refresh().
 */
open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var index = 1
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    /** Starts the first page (refresh). */
    fun refresh() {
        index = 1
        onRefresh?.invoke(this)
    }

    private fun findAdapter(): BindingAdapter? {
        for (i in 0 until childCount) {
            val rv = getChildAt(i) as? RecyclerView ?: continue
            return rv.adapter as? BindingAdapter
        }
        return null
    }

    fun addData(data: List<Any?>?, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val adapter = findAdapter() ?: return
        if (index == 1) adapter.models = data else adapter.addModels(data)
        if (adapter.hasMore()) index++
    }
}
