/*
 * Shows a tab strip over a pager of categories, with one MagicItemFragment page per category.
 * Category data comes from HomePresenter; the fragment receives it through the HomeView callbacks
 * showCategories and onLoadError. showCategories refills the shared categories and fragments
 * lists, refreshes the adapter and re-attaches the TabLayoutMediator, which builds a custom view
 * for each tab from categories. The tab listener swaps the colours of the selected and unselected
 * tab views. showCategories uses tabLayoutMediator, so initViews must run before categories
 * arrive.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BooleanFlag
import unnamed.HomeView

class MagicFragment : BaseFragment(), HomeView {
    /**
     * Tab labels come from this list by index in the mediator callback; only showCategories
     * replaces its contents.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * Holds the pages handed to the adapter, one per category in the same order as categories.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Updated by onTabSelected with the position of the newly selected tab.
     */
    var selectedPosition = 0
    lateinit var presenter: HomePresenter
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the event bus keeps no reference once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what lets onMessageEvent receive BooleanFlag events.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The adapter starts with the still-empty fragments list; showCategories hands the list to
        // it again after refilling it.
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategoryList(3)
    }

    @SuppressLint("InflateParams")
    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator is only built here; showCategories attaches it once categories exist.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.magicTbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, i ->
            if (i >= categories.size || context == null) {
                // Skips tabs whose index has no category yet, or when the fragment has no context
                // to inflate with.
                return@TabLayoutMediator
            }
            val item = categories[i]
            val tvTabItem = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_new_homt_tab_item, null)
            tvTabItem?.findViewById<TextView>(R.id.tvTabItem)?.text = item.name
            tvTabItem?.tag = i
            // The first tab gets the selected style when it is built, matching what onTabSelected
            // applies.
            if (i == 0) {
                tvTabItem?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                tvTabItem?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            tab.customView = tvTabItem
        }
    }

    override fun onLoadError(code: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.isVisible = true
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        if (list.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).isVisible = false
        }
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.isVisible = false
        // Start on the first category flagged to be shown by default
        var selPosition = 0
        // Finds the first default category: if items 2 and 4 are flagged, selPosition is 2; if
        // none is flagged, it stays 0.
        for (item in list.withIndex()) {
            if (item.value.defaultShow) {
                selPosition = item.index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)
        // Detaching first means that attach rebuilds every tab from the new categories after the
        // adapter changes.
        tabLayoutMediator.detach()
        fragments.clear()
        for (item in list) {
            val fragment = MagicItemFragment(item)
            fragments.add(fragment)
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posting defers the jump until the refreshed pager has handled the data change; false
        // switches pages without a smooth scroll.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(selPosition, false)
        }
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    // Restores the unselected style, undoing what onTabSelected applied.
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Tapping the no-network overlay calls reload.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Events are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(flag: BooleanFlag) {
    }
}
