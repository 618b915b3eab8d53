/*
 * Shows avatar categories as tabs over a ViewPager2, with one AvatarListFragment per category.
 * loadData asks the HomePresenter for category list 7. showCategories, the HomeView callback, then
 * builds custom tab views and refills the pager adapter. Every list fragment holds the same
 * switchState object, which the switch button sets to 0 or 1. Selecting a tab restyles it and
 * tells the current page it is shown. The activity lifecycle observer is added in initData and
 * removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AnalyticsHelper
import unnamed.AvatarDownloader
import unnamed.HomeView
import unnamed.StringDecoder

class AvatarFragment : BaseFragment(), HomeView {

    private val homePresenterLazy = lazy { HomePresenter(this) }

    /**
     * A single instance is handed to every AvatarListFragment as avatarCallback; its position is 1
     * while the switch text is selected and 0 otherwise.
     */
    private val switchState = AvatarDownloader()
    /**
     * The same adapter instance is set on the pager in initView and refilled in showCategories.
     */
    private val viewPagerAdapterLazy = lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized
    }

    /**
     * Lazy, so the instance added to the activity lifecycle in initData is the very one removed in
     * onDestroy; a new instance would not match.
     */
    private val activityObserverLazy = lazy { ActivityObserver(this) }

    /**
     * Selected tabs get black text and a visible indicator image. Others get a decoded colour and
     * an INVISIBLE image, which keeps its space so the tab width stays the same. Tabs without a
     * custom view are left untouched.
     */
    private fun setupTabLayout(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView
        if (customView != null) {
            val textView = customView.findViewById<TextView>(R.id.tvTabItem)
            val imageView = customView.findViewById<ImageView>(R.id.imgTabItem)

            textView.setTextColor(if (isSelected) Color.BLACK else Color.parseColor(StringDecoder.decrypt("")))
            imageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    private val viewPagerAdapter: ViewPagerFragmentAdapter
        get() = viewPagerAdapterLazy.value

    private val activityObserver: LifecycleObserver
        get() = this.activityObserverLazy.value

    /**
     * Calls onPageShow on the fragment the adapter returns for the pager's current item. It
     * returns early when the view or pager is gone. Any exception is only printed.
     */
    private fun refreshCurrentFragment() {
        try {
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) return
            // Guards the index, e.g. current item 3 with only 3 fragments returns here instead of
            // asking the adapter for a missing page.
            if (requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem >= viewPagerAdapter.itemCount) return

            val currentFragment = viewPagerAdapter.createFragment(
                requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem
            )
            (currentFragment as? BaseFragment)?.onPageShow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageSelected(position: Int) {
    }

    private fun getHomePresenter(): HomePresenter {
        return this.homePresenterLazy.value
    }

    /**
     * Removes the observer from the host activity so it does not outlive this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }


    override fun initData() {
        super.initData()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }


    override fun loadData() {
        super.loadData()
        getHomePresenter().loadCategoryList(7)
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<ViewPager2>(R.id.vpCategory).adapter = viewPagerAdapter
        // Keeps 3 pages on each side of the current one alive, so switching between nearby
        // categories does not rebuild their lists.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 3
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {

        // Attached before the fragments are replaced below. The mediator rebuilds the tabs when
        // the adapter reports its change, calling this block once per adapter position. That
        // position indexes categories directly, so pages and categories must stay in the same
        // order.
        TabLayoutMediator(
            requireView().findViewById(R.id.tbCategory), requireView().findViewById(R.id.vpCategory)
        ) { tab, position ->
            val categoryBean = categories[position]

            // 使用布局填充器加载自定义视图
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent, so the root's layout parameters are not applied; the tab
            // sizes the view itself.
            val customView: View = inflater.inflate(R.layout.tab_item_common, null)
            // 找到TextView并设置文本
            val textView = customView?.findViewById<TextView>(R.id.tvTabItem)
            // A null category name shows as empty text rather than failing.
            textView?.text = categoryBean.name ?: ""
            tab.customView = customView
            // 设置Tab样式
            setupTabLayout(tab, position == 0)
        }.attach()

        // Pages are built in category order so page i matches tab i, and each gets its category
        // and the shared switchState.
        val fragments = ArrayList<Fragment>()
        categories.forEach {
            val avatarCateListFragment = AvatarListFragment()
            avatarCateListFragment.category = it
            avatarCateListFragment.avatarCallback = switchState
            fragments.add(avatarCateListFragment)
        }
        // replaceFragments returns the adapter, so this one notify refreshes both the pager and,
        // through the mediator, the tabs.
        viewPagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
    }

    override fun setListeners() {
        super.setListeners()

        // Closing finishes the whole host activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener {

            // Flips the switch state; the text, switchState and analytics below all read this new
            // value.
            requireView().findViewById<TextView>(R.id.tvSwitch).isSelected =
                !requireView().findViewById<TextView>(R.id.tvSwitch).isSelected

            requireView().findViewById<TextView>(R.id.tvSwitch).text =
                if (requireView().findViewById<TextView>(R.id.tvSwitch).isSelected) StringDecoder.decrypt(
                    ""
                )
                else StringDecoder.decrypt(
                    ""
                )

            // Maps the new selection to 1 when selected and 0 otherwise; the list fragments read
            // this through the shared object.
            switchState.position = if (requireView().findViewById<TextView>(R.id.tvSwitch).isSelected) 1 else 0

            // Reports the toggle, with the source chosen from the already flipped state.
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                source = if (requireView().findViewById<TextView>(R.id.tvSwitch).isSelected) StringDecoder.decrypt(
                    ""
                )
                else StringDecoder.decrypt(
                    ""
                ))
            )
        }

        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Restyles the tab first, then notifies the page at the pager's current item.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    setupTabLayout(tab, true)
                    refreshCurrentFragment()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    setupTabLayout(tab, false)
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
