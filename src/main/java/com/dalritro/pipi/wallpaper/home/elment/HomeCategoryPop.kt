/*
 * XPopup attach popup that shows the same category grid as CategoryPopLayout, but with five
 * columns. The grid is built in onCreate from the layout named by getImplLayoutId. Tabs, selected
 * index and listener set before the popup is created feed the adapter. Picking a tab reports its
 * index and dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class HomeCategoryPop(mContext: Context) : AttachPopupView(mContext) {

    private val viewCache = mutableMapOf<Int, View>()

    private var adapter: Adapter? = null
    var mContext = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(categories)
        // position defaults to 0, so the first tab is highlighted unless selectPosition ran first.
        adapter?.selectedPosition = position
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_for_wallpaper_list)
        // Each tap forwards the row index to the listener, then dismisses the popup.
        adapter?.setOnItemClickListener { adapter, view, position ->
            onSelectListener?.onSelected(position)
            dismiss()
        }

        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    var position = 0
    var onSelectListener: CategorySelectListener? = null
    /**
     * Fills the list shared with the adapter without notifying it; after onCreate, rows change
     * only on the next notify.
     */
    fun setTabs(list: ArrayList<CategoryBean>) {
        categories.clear()
        categories.addAll(list)
    }

    fun withSelectListener(selectListener: CategorySelectListener): HomeCategoryPop {
        this.onSelectListener = selectListener
        return this
    }

    private val categories = arrayListOf<CategoryBean>()

    /**
     * Before onCreate the adapter is null and only the field is stored. Afterwards every row is
     * redrawn to move the highlight, e.g. index 2 turns the third cell bold.
     */
    fun selectPosition(position: Int): HomeCategoryPop {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun clearViewCache() {
        viewCache.clear()
    }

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
