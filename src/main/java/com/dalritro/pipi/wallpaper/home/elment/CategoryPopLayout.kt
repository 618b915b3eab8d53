/*
 * Overlay view that shows CategoryBean tabs in a four-column grid through Adapter. It hides itself
 * when a tab, the close image or the background is clicked. Setup runs in a posted block, so tabs,
 * index and listener set right after construction are already in place when the adapter is built.
 * The chosen index leaves through CategorySelectListener.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    private val categories = arrayListOf<CategoryBean>()
    private var adapter: Adapter? = null

    init {
        // Posting delays inflation until the view's message queue runs, so findCachedView returns
        // null before then.
        post {
            inflateLayout()
            setupList()
            setupRootClick()
        }
    }
    /**
     * 初始化列表
     */
    private fun setupList() {
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(categories)
        // Carries over any index given to selectPosition before setup, while adapter was still
        // null.
        adapter?.selectedPosition = position
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_for_wallpaper_list)
        // The lambda's position is the clicked row index, passed on unchanged; the overlay hides
        // after the listener returns.
        adapter?.setOnItemClickListener { adapter, view, position ->
            onSelectListener?.onSelected(position)
            visibility = GONE
        }
        (findCachedView(R.id.imgHomeCategoryClose) as ImageView).setOnClickListener {
            visibility = GONE
        }
    }

    /**
     * 初始化点击隐藏
     */
    private fun setupRootClick() {
        setOnClickListener {
            visibility = GONE
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home_category_pop_list, this)
    }

    var position = 0
    private var onSelectListener: CategorySelectListener? = null
    fun setOnSelectListener(selectListener: CategorySelectListener?) {
        this.onSelectListener = selectListener
    }
    /**
     * Fills the same list the adapter wraps without notifying it, so rows already on screen change
     * only on the next refresh, such as selectPosition.
     */
    fun setTabs(list: ArrayList<CategoryBean>) {
        categories.clear()
        categories.addAll(list)
    }

    fun selectPosition(position: Int): CategoryPopLayout {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun withSelectListener(selectListener: CategorySelectListener): CategoryPopLayout {
        this.onSelectListener = selectListener
        return this
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are cached, so a miss is looked up again on every call; entries outlive a
     * re-inflation until clearViewCache runs.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
