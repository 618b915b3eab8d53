/*
 * Shows a row of category tabs above a ViewPager2 that holds one NatureHomeItemFragment per
 * category. setupViews sets the pager adapter and builds a TabLayoutMediator, and loadData asks
 * HomePresenter for categories. The list then arrives at the HomeView callback showCategories,
 * which rebuilds the pages, re-attaches the mediator and jumps to the default category. Tab custom
 * views are restyled on select and unselect through updateTabStyle. Views are looked up through a
 * per-fragment cache that is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.HomeView

class NatureHomeFragment : BaseFragment(), HomeView {
    lateinit var tabMediator: TabLayoutMediator
    lateinit var presenter: HomePresenter
    lateinit var adapter: ViewPagerFragmentAdapter
    private val categories = arrayListOf<CategoryBean>()
    /**
     * Filled by showCategories and handed to the adapter through replaceFragments each time its
     * contents change.
     */
    private val pageFragments: MutableList<Fragment> =
        mutableListOf()
    /**
     * Passed to the presenter when categories are requested and to every page as its media type,
     * so withStartPage must be called before loadData runs.
     */
    var startPage: Int = 0
    var selectedTab = 0
    private val isStartPage get() = startPage == 0

    companion object {
        /**
         * The mediator calls this for each tab position. It skips positions past the loaded
         * categories and a fragment with no context. Otherwise it inflates the custom view with
         * the category name and marks only position 0 as selected. For example, with three
         * categories, indices 0 to 2 get names and index 0 starts bold at 16sp.
         */
        private fun bindTabView(it: NatureHomeFragment, tab: TabLayout.Tab, index: Int) {
            if (index >= it.categories.size) return
            if (it.context == null) return
            val view = LayoutInflater.from(it.context!!)
                .inflate(R.layout.layout_homt_tab_item_nature, null)
            val textView = view.findViewById<TextView>(R.id.tvTab)
            val cate = it.categories[index]
            textView.text = cate.name
            view.tag = index
            tab.customView = view
            it.updateTabStyle(tab, index == 0)
        }

        /**
         * The nullable cast skips the jump when no pager view is found, for example after
         * onDestroyView has cleared the cache and the root view is gone.
         */
        private fun restoreCurrentPage(it: NatureHomeFragment, index: Int) {
            (it.findViewById(R.id.vpHome) as ViewPager2?)?.setCurrentItem(index, false)
        }
    }

    /**
     * Selected tabs show the vSelected indicator with 16sp bold text, and unselected tabs hide it
     * and use 14sp normal text. Tabs without a custom view are left unchanged.
     */
    private fun updateTabStyle(it: TabLayout.Tab, select: Boolean) {
        val view = it.customView ?: return
        view.findViewById<BLView>(R.id.vSelected).visibility =
            if (select) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvTab).apply {
            textSize = if (select) 16f else 14f
            typeface =
                Typeface.defaultFromStyle(if (select) Typeface.BOLD else Typeface.NORMAL)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initPresenterAndAdapter() {
        super.initPresenterAndAdapter()
        presenter = HomePresenter(this)

        adapter = ViewPagerFragmentAdapter(this).replaceFragments(pageFragments)
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    fun withStartPage(startPage: Int): NatureHomeFragment {
        this.startPage = startPage
        return this
    }

    override fun loadData() {
        super.loadData()

        presenter.loadCategoryList(startPage)
    }

    /**
     * Both adapter and tabMediator are lateinit, so adapter must already be set here. The mediator
     * is only created here, and showCategories attaches it.
     */
    override fun setupViews() {
        super.setupViews()
        (findViewById(R.id.vpHome) as ViewPager2).adapter = adapter
        (findViewById(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
        tabMediator =
            TabLayoutMediator(
                findViewById(R.id.tbHome) as MinAbleTabLayout,
                findViewById(R.id.vpHome) as ViewPager2
            ) { tab, index ->

                bindTabView(this, tab, index)
            }
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // Picks the first category flagged defaultShow, or 0 when none is. For example, flags
        // [false, true, true] give index 1.
        val index = list.indexOfFirst { it.defaultShow }.takeIf { it >= 0 } ?: 0
        categories.clear()
        categories.addAll(list)
        // Detached before the pages change so that attach rebuilds the tabs from the new
        // categories.
        tabMediator.detach()

        //适配器赋值
        pageFragments.clear()
        for (i in list.indices) {
            pageFragments.add(
                NatureHomeItemFragment()
                    .withCategory(list[i])
                    .withMediaType(startPage)
            )
        }
        adapter.replaceFragments(pageFragments)
            .notifyDataSetChanged()

        // Attaching recreates one tab per page. The page switch is posted to the pager so it runs
        // later, after the adapter change has been applied.
        tabMediator.attach()
        (findViewById(R.id.vpHome) as ViewPager2?)?.post {
            restoreCurrentPage(this, index)
        }
    }

    override fun onPageSelected(position: Int) {

    }

    override fun afterInit() {
        super.afterInit()

    }

    override fun setupListeners() {
        super.setupListeners()
        (findViewById(R.id.tbHome) as MinAbleTabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    //获取选中的 自定义view
                    val customView = tab.customView ?: return

                    updateTabStyle(tab, true)

                    // Records the last selected position, but only for tabs that have a custom
                    // view, because of the early return above.
                    selectedTab = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                    //获取未选中的 自定义view
                    val customView = tab.customView ?: return
                    updateTabStyle(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Searches the fragment's root view once per id and caches what it finds. Misses are not
     * cached, and once the root view is gone every uncached lookup returns null.
     */
    override fun findViewById(viewId: Int): View? {
        val cached = viewCache[viewId]
        if (cached != null) return cached
        val found = view?.findViewById<View>(viewId) ?: return null
        viewCache[viewId] = found
        return found
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
}
