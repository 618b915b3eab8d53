/*
 * Shows one page per category in a ViewPager2 with a matching TabLayout strip, and keeps a pop-up
 * category list and a no-network overlay in step with them. setupViews attaches the shared
 * adapter, and setupListeners wires the pop-up, tab-selection and overlay clicks. bindCategories
 * then rebuilds the fragments list, the adapter data and the tab strip in a set order, with
 * subclasses supplying the page fragments and tab views. The view must exist before bindCategories
 * runs, because it calls requireView.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

/**
 * Tab类Fragment基类
 *
 */
abstract class BaseTabFragment: BaseFragment() {
    /**
     * Updated only when a tab with a custom view is selected; the pop-up uses it to mark the
     * current category.
     */
    var selectedIndex = 0
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Holds the same list object as fragments; replaceFragments returns the adapter, so it can be
     * chained.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }
    var categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * Built on first use from the fragment's view, so it cannot be touched before the view exists;
     * onConfigureTab is called for each position.
     */
    val mediator by lazy {
        val tabLayout = requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
        val vp = requireView().findViewById<ViewPager2>(R.id.baseTabViewPager)
        TabLayoutMediator(tabLayout, vp) { tab, position ->
            onConfigureTab(tab, position)
        }
    }

    abstract fun createFragment(category: CategoryBean): BaseFragment

    abstract fun createSelectedFragment(category: CategoryBean): BaseFragment

    abstract fun onConfigureTab(tab: TabLayout.Tab, position: Int)

    abstract fun onCustomTabSelected(tab: TabLayout.Tab)

    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)

    fun bindCategories(list: ArrayList<CategoryBean>) {
        // Uses the first category with defaultShow set, else 0; with three categories and only
        // index 2 flagged, page 2 comes from createSelectedFragment and pages 0 and 1 from
        // createFragment.
        var defaultIndex = 0
        for(i in list.indices) {
            if(list[i].defaultShow) {
                defaultIndex = i
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)

        // TabLayoutMediator.attach throws if already attached, so detaching first lets this method
        // run again; attaching after the data change regenerates the tabs from the new item count.
        mediator.detach()

        fragments.clear()
        categories.forEachIndexed { index, _ ->
            if(index == defaultIndex) {
                fragments.add(createSelectedFragment(categories[index]))
            } else {
                fragments.add(createFragment(categories[index]))
            }
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()

        mediator.attach()

        // Posted so the jump to the default page happens after the pager has taken in the changed
        // data; false skips the scroll animation.
        view?.findViewById<ViewPager2>(R.id.baseTabViewPager)?.post {
            view?.findViewById<ViewPager2>(R.id.baseTabViewPager)?.setCurrentItem(defaultIndex, false)
        }
        // Real data has arrived, so the no-network overlay is hidden.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    fun showNoNet() {
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).apply {
            adapter = this@BaseTabFragment.adapter
            // Keeps up to two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // 点击展开更多分类
        requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            // Opens the pop-up with the current tab already highlighted.
            requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                .selectPosition(selectedIndex).visibility = View.VISIBLE
        }
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setOnSelectListener(object: CategorySelectListener {
            override fun onSelect(position: Int) {
                // Selecting the tab moves the pager through the mediator and fires the tab
                // listener below.
                requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).let {
                    it.selectTab(it.getTabAt(position))
                }
            }
        })
        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
            .addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are ignored, so neither the subclass callbacks
                    // nor selectedIndex react to them.
                    if(tab.customView == null) {
                        return
                    }
                    onCustomTabSelected(tab)
                    selectedIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if(tab.customView == null) {
                        return
                    }
                    onCustomTabUnselected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab){ }

            })
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            // Tapping the overlay retries loading through the base class.
            reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
