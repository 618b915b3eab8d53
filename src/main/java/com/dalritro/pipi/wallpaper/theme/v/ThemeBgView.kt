/*
 * Builds a two-tab pager of ThemeBgItemFragment pages for choosing a theme background. The init
 * block calls the base class's execute(). The overrides here attach a listener that restyles tabs
 * as selection changes, fill the pager adapter with the two pages, and link the TabLayout to the
 * ViewPager2 through TabLayoutMediator. When either page reports a picked ThemeWallpaperBean, the
 * other page's selection is reset first, and then the bean is forwarded to selectionCallback.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseThemeBgView
import unnamed.Callback3
import unnamed.StringDecoder

/**
 * 主题背景选择视图，两个标签页各对应一个 ThemeBgItemFragment
 */
class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean,
    var selectionCallback: Callback3<ThemeWallpaperBean>
) : BaseThemeBgView() {
    /**
     * Filled by populateFragments. Its index 0 and index 1 become pager positions 0 and 1.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    /**
     * Kept as fields so that each page's callback can reach the other page. The create methods set
     * them once and reuse them afterwards.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null
    /**
     * Titles are indexed by tab position. The mediator only builds a custom tab view for positions
     * below this list's size.
     */
    var tabTitles: List<String> = arrayListOf(
        StringDecoder.decrypt(""),
        StringDecoder.decrypt("")
    )
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the adapter
     * already exists when execute() runs below.
     */
    var pagerAdapter = ViewPagerFragmentAdapter(activity)
    init {
        execute()
    }

    override fun onRelease() {
    }

    /**
     * Swaps the background and text color of tvTabItem between a selected style and an unselected
     * style. Tabs without a custom view are skipped; these are the tabs the mediator gave no view
     * because their position was not below tabTitles.size.
     */
    override fun addTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null)
                        return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_transparent)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
    }

    /**
     * The order of adds matters. The first fragment becomes page 0 and the second becomes page 1,
     * which matches their setPosition values and the tab titles.
     */
    override fun populateFragments() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        pagerAdapter.replaceFragments(fragments)
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // User swipes are turned off, so the page changes only when a tab is selected through the
        // mediator.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        // attach() calls this lambda once for each adapter page. With two pages and two titles,
        // both tabs get a custom view.
        TabLayoutMediator(
            rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            rootView.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < tabTitles.size) {
                activity?.let { activity ->
                    val view = LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null)
                    val text: String = tabTitles[position]
                    view.findViewById<TextView>(R.id.tvTabItem).text = text
                    view.tag = position
                    // Gives tab 0 the selected style when its view is first built, so the first
                    // tab looks selected without waiting for the listener.
                    if (position == 0) {
                        view.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                        view.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(
                                Color.parseColor(
                                    StringDecoder.decrypt(""))
                            )
                    }
                    tab.customView = view
                }
            }
        }.attach()
    }

    private fun createFirstFragment(): Fragment {
        // Builds the page only once. Later calls return the same instance with the same callback.
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()
            firstFragment!!.setPosition(0)
            firstFragment!!.setThemeBean(themeBean)
            firstFragment!!.setSelectionCallback(object : Callback3<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    // 选中时清除另一页的选中状态
                    secondFragment?.resetSelection()
                    // Called after the reset, so the caller is notified only once the other page
                    // has been cleared.
                    selectionCallback.call(bean)
                }

            })
        }

        return firstFragment!!
    }

    /**
     * Mirrors createFirstFragment, but uses position 1 and resets the first page instead.
     */
    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment()
            secondFragment!!.setPosition(1)
            secondFragment!!.setThemeBean(themeBean)
            secondFragment!!.setSelectionCallback(object : Callback3<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    // 选中时清除另一页的选中状态
                    firstFragment?.resetSelection()
                    selectionCallback.call(bean)
                }

            })
        }

        return secondFragment!!
    }
}
