/*
 * Shows wallpaper categories as a row of custom tabs, each backed by a LandingItemFragment for its
 * category. loadData asks the presenter for the category list, and the presenter reports back
 * through showCategories or onLoadError, since this class is its HomeView. onConfigureTab builds
 * the tab views, and the selected and unselected callbacks switch each tab between two looks.
 * Child views that have been looked up are kept in a map, which is emptied when the view is
 * destroyed.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.HomeView

class LandingWallpaperFragment : BaseTabFragment(), HomeView {

    /**
     * Created on first use, with this fragment passed in as the view that receives category
     * results.
     */
    private val presenterLazy: HomePresenter by lazy { HomePresenter(this) }
    private val presenter: HomePresenter get() = presenterLazy

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout

    override fun createSelectedFragment(bean: CategoryBean): BaseFragment = LandingItemFragment(bean)

    override fun loadData() {
        presenter.loadCategoryList(4)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        bindCategories(list)
        // With four or fewer categories the more-options icon is hidden; for example, 3 categories
        // hide it and 5 keep it. The cast throws if the icon view is not found.
        if (categories.size <= 4)
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
    }

    override fun onLoadError(category: Int) = showNoNet()

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (position < categories.size) {
            val categoryName = categories[position].name
            // Positions past the end of the category list get no custom view and keep the tab's
            // default look.
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null as ViewGroup?)
            tabView?.let {
                it.findViewById<TextView>(R.id.tvTabItem)?.text = categoryName
                // The tag stores the tab's index on its view.
                it.tag = position
                // The first tab gets the selected look as soon as it is built, the same style that
                // onCustomTabSelected applies.
                if (position == 0) {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }
            tab.customView = tabView
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so that a later view hierarchy is never handed views from the
        // destroyed one.
        clearViewCache()
    }

    private val viewCache4 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache4.clear()
    }

    /**
     * Returns the cached view if there is one. Otherwise it looks the id up in the current view
     * and caches the result only when found, so a missing view is looked up again on the next
     * call.
     */
    override fun findCachedView(id: Int): View? = viewCache4[id] ?: view?.findViewById<View>(id)?.also { viewCache4[id] = it }
}
