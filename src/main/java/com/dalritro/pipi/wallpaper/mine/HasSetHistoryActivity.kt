/*
 * Shows three pages in a ViewPager2 under a tab strip with custom tab views: page numbers 0 and 1
 * of HasSetWallpaperFragment, then HasSetGravityWallpaperFragment. readIntentExtras stores which
 * tab to open. initView builds the pages, the adapter and the tabs, then posts a jump to that tab.
 * initListeners sets a tab's text colour and underline each time the selection changes. The order
 * of the fragments list sets the tab order, and it must match the order of tabTitles.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class HasSetHistoryActivity : BaseActivity() {
    var pagerAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Index of the tab shown first. It comes from the intent and is 0 when the extra is missing.
     */
    var initialTab = 0
    /**
     * One title per page, in the same order as the fragments added in initView.
     */
    var tabTitles = listOf<String>(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    private var fragments: ArrayList<Fragment> = arrayListOf()


    override fun readIntentExtras() {
        super.readIntentExtras()
        initialTab = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // The order of these adds sets each page's tab index.
        fragments.add(HasSetWallpaperFragment().withPageNum(0))
        fragments.add(HasSetWallpaperFragment().withPageNum(1))
        fragments.add(HasSetGravityWallpaperFragment())

        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
        findViewById<ViewPager2>(R.id.vpHasSet).adapter = pagerAdapter
        // With a limit of 3, the other two pages stay created once they have been built, so their
        // loaded lists are kept while switching tabs.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3


        // Positions at or past tabTitles.size get no custom view, and the selection listeners
        // return early for those tabs.
        val tabLayoutMediator = TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.tbHasSet),findViewById<ViewPager2>(R.id.vpHasSet)) { tab, i ->
            if (i < tabTitles.size) {
                val view = LayoutInflater.from(this@HasSetHistoryActivity).inflate(R.layout.tab_has_set, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[i]

                view.tag = i
                // Tab 0 is given the selected colour and underline when it is built, to match the
                // tab layout's starting selection.
                if (i == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.findViewById<View>(R.id.vLine)?.isVisible = true
                }
                tab.customView = view
            }
        }
        // Creates one tab for each adapter page and keeps tab and page selection linked.
        tabLayoutMediator.attach()

        // Posted so the jump runs after the pager is laid out. Passing false skips the scroll
        // animation.
        findViewById<ViewPager2>(R.id.vpHasSet).post { findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(initialTab, false) }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView == null) {
                    return
                }

                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.isVisible = true
                }


            }

            // Reverses the selected style: the text colour changes and the underline is hidden.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.isVisible = false
                }

            }

            // Selecting the current tab again does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_has_set_history
    }

}
