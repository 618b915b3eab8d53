/*
 * Shows a two-page home screen in which a ViewPager holds two HomeFragment instances, one in mode
 * 0 and one in mode 1, with a TabLayout linked to the pager by TabLayoutMediator. Each tab gets an
 * inflated custom view: the selected tab is bold at 22sp, and the others are normal weight at
 * 18sp. The selection listener records the tab index in the companion object, restyles the tab,
 * and passes visibility and refresh calls to the page under the selected tab. initData must build
 * the pages and the adapter before initView uses them.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity

import kotlinx.android.synthetic.main.layout_fragment_main.*

import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 主页Fragment
 */
class MainFragment : BaseFragment() {
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var viewPagerAdapter : ViewPagerFragmentAdapter
    /**
     * The mediator callback ignores any position at or beyond this list's size, so the two titles
     * cover the two pages.
     */
    private val tabTitles: ArrayList<String> = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    private val fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * As a companion field, this index is shared by every MainFragment instance and is written
     * only in onTabSelected.
     */
    companion object {
        // 保存当前tab索引
        var currentTabIndex = 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Page order matters: index 0 is the mode 0 page and index 1 is the mode 1 page, and
     * getCurrentFragment and scrollHomeToTop index into this list by tab position.
     */
    override fun initData() {
        super.initData()
        fragments.apply {
            add(com.dalritro.pipi.wallpaper.home.fragment.HomeFragment().updateMode(0))
            add(com.dalritro.pipi.wallpaper.home.fragment.HomeFragment().updateMode(1))
        }
        // The adapter field is lateinit and initView reads it, so reading it before this line
        // throws UninitializedPropertyAccessException.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun onVisible() {
        // The call does nothing when no page matches the selected tab.
        getCurrentFragment()?.onVisible()
    }

    override fun refreshPage() {
        // This checks MainActivity's index, not this class's. If the activity reports index 2, the
        // method returns without refreshing any page.
        if(MainActivity.currentTabIndex != 0) return
        getCurrentFragment()?.refreshPage()
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        vpHome.offscreenPageLimit = 2
        // The callback runs once per position during attach. Position 0 is given the selected
        // style here because the selection listener is added later and does not restyle the first
        // tab.
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if(position >= tabTitles.size || context == null) return@TabLayoutMediator

            val tabItemView = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_main, null)
            val titleText = tabItemView.findViewById<TextView>(R.id.tvTabItem)
            val title = tabTitles[position]
            titleText.text = title
            tabItemView.tag = position
            tab.customView = tabItemView
            
            // 为第一个tab设置初始状态的样式
            if (position == 0) {
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                titleText.textSize = 22f
            } else {
                titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                titleText.setTextColor(Color.parseColor(StringDecoder.decode("")))
                titleText.textSize = 18f
            }
        }
        // Attaching fills the tabs from the adapter's page count, so the adapter must already be
        // on vpHome.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgAdd.setOnClickListener {
            DialogBuilder.Builder(requireContext()).setDialog(MakeWallpaperDialog(requireActivity())).show()
        }
        // 监听 TabLayout 选中事件
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a custom view is skipped, so only tabs built by the mediator are
                // restyled.
                tab.customView ?: return
                // 更新全局tab索引
                currentTabIndex = tab.position
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // The newly shown page is told it is visible first, and is then refreshed under
                // the index check in refreshPage.
                onVisible()
                refreshPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Tapping the no-network area retries through loadData.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
        flSearch.setOnClickListener {
            // An analytics event is logged before the search screen opens with the custom enter
            // and exit animations.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(
                Intent(requireContext(), SearchActivity::class.java)
            )
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            )
        }
    }

    override fun getLayoutId() = R.layout.layout_fragment_main

    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // The selected position is used directly as a list index. A position of -1, meaning no
            // tab is selected, throws and is turned into null, and a page that is not a
            // BaseFragment also gives null through the safe cast.
            val currentFragment = fragments[tbHome.selectedTabPosition] as? BaseFragment
            currentFragment
        } catch (e: Exception) {
            null
        }
    }

    // 滚动到首页分类列表顶部
    fun scrollHomeToTop() {
        // 切换到第一个标签（首页）
        vpHome.setCurrentItem(0, false)
        // 滚动到分类列表顶部
        val homeFragment = fragments[0] as HomeFragment?
        if(homeFragment?.mode == 0) {
            // Only the mode 0 page scrolls, after the pager has jumped to index 0 without
            // animation.
            homeFragment.scrollToCategory()
        }
    }
}
