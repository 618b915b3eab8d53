package com.dalritro.pipi.wallpaper.base

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.CategorySelectListener

/**
 * Base of the screens made of category tabs over a ViewPager2 (the activity form of BaseTabFragment): asks for
 * the categories ([requestCategories]) when loading; [setCategories] makes a fragment per category
 * ([createItemFragment] for the one shown first, [createListFragment] for the others) and a tab with its name.
 * Layout ids: baseTabOptions, baseTabViewPager, baseTabMoreOptionsIcon, baseTabMoreOptionsLayout.
 */
abstract class BaseTabActivity : BaseActivity() {
    var selectedIndex = 0
    val fragments: MutableList<Fragment> = mutableListOf()
    val categories: ArrayList<CategoryBean> = arrayListOf()
    val adapter by lazy { ViewPagerFragmentAdapter(this).replaceFragments(fragments) }
    private var mediator: TabLayoutMediator? = null

    /** asks for the categories; the answer comes to [onCategoriesLoaded] */
    abstract fun requestCategories()

    /** fragment of the category shown first */
    abstract fun createItemFragment(item: CategoryBean): BaseFragment

    /** fragment of the other categories */
    abstract fun createListFragment(item: CategoryBean): BaseFragment

    /** the title bar */
    open fun initTitleView() {}

    open fun onPageSelected(position: Int) {}

    open fun onCategoriesLoaded(data: ArrayList<CategoryBean>) {
        setCategories(data)
    }

    override fun initViews() {
        super.initViews()
        initTitleView()
        findViewById<ViewPager2>(R.id.baseTabViewPager)?.apply {
            adapter = this@BaseTabActivity.adapter
            offscreenPageLimit = 2
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    selectedIndex = position
                    this@BaseTabActivity.onPageSelected(position)
                }
            })
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.baseTabMoreOptionsIcon)?.setOnClickListener {
            findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.selectPosition(selectedIndex)?.visibility = View.VISIBLE
        }
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setOnSelectListener(object : CategorySelectListener {
            override fun onSelect(position: Int) {
                findViewById<ViewPager2>(R.id.baseTabViewPager)?.currentItem = position
            }
        })
    }

    override fun loadData() {
        super.loadData()
        requestCategories()
    }

    /** one fragment and one tab per category; the category marked to show first is selected */
    fun setCategories(list: ArrayList<CategoryBean>) {
        val defaultIndex = list.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        categories.clear()
        categories.addAll(list)
        fragments.clear()
        categories.forEachIndexed { index, item ->
            fragments.add(if (index == defaultIndex) createItemFragment(item) else createListFragment(item))
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
        val viewPager = findViewById<ViewPager2>(R.id.baseTabViewPager)
        if (tabLayout != null && viewPager != null) {
            mediator?.detach()
            mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = categories.getOrNull(position)?.name
            }.also { it.attach() }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = updateSelectedTab()
                override fun onTabUnselected(tab: TabLayout.Tab) = updateSelectedTab()
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            viewPager.setCurrentItem(defaultIndex, false)
        }
        selectedIndex = defaultIndex
        updateSelectedTab()
    }

    /** the selected tab's name in bold, the others plain */
    fun updateSelectedTab() {
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.baseTabOptions) ?: return
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val selected = i == tabLayout.selectedTabPosition
            (tab.customView as? TextView)?.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tab.view.isSelected = selected
        }
    }
}
