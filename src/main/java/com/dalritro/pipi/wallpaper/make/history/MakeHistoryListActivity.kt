/*
 * Hosts the user's history in a tabbed ViewPager2 with video and picture pages, plus a landing
 * page when not logged in. loadFragments builds the fragment list and the pager adapter.
 * setupViewPager attaches that adapter to the tab bar and gives each tab a custom view.
 * setupViewPager reads the lateinit pagerAdapter, so loadFragments has to run first or that access
 * throws. titles and fragments are trimmed by the same login check, so each tab position maps to
 * its page. Selecting a tab shows its indicator and recolors its label.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AppConfigManager
import unnamed.StringDecoder

class MakeHistoryListActivity : BaseActivity() {
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    private val titles = mutableListOf(
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt("")
    )

    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun setupViewPager() {
        super.setupViewPager()
        if (AppConfigManager.isLoggedIn()) {
            // Removing one title when logged in keeps titles aligned with the two fragments built
            // in that case; remove drops only the first equal entry.
            titles.remove(StringDecoder.decrypt(""))
        }
        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // With at most three pages, a limit of 2 keeps all of them created while any one is shown.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit =
            2
        tabMediator = TabLayoutMediator(
            findViewById(R.id.tbMine),
            findViewById<ViewPager2>(R.id.vpMine)
        ) { tab, position -> configureTab(tab, position) }
        tabMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackClick() }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored; configureTab gives every attached tab
                // one.
                if (tab.customView == null) return

                // 选中状态
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val c = Color.parseColor(StringDecoder.decrypt(""))
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(c)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 未选择状态

                if (tab.customView == null) return

                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val c = Color.parseColor(StringDecoder.decrypt(""))
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(c)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }


    override fun loadFragments() {
        super.loadFragments()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppConfigManager.isLoggedIn()) {
            fragments.add(MakeHistoryLandingFragment())
        }
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }


    private fun onBackClick() {
        finish()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(this@MakeHistoryListActivity)
            .inflate(R.layout.layout_mine_tab_item, null)
        // titles[position] needs titles to hold at least as many entries as the adapter has pages.
        view.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
        view.tag = position
        // Only the first tab starts highlighted, matching the pager's initial page 0; later
        // highlight changes go through the tab listener.
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            val c = Color.parseColor(StringDecoder.decrypt(""))
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(c)
        }
        tab.customView = view
    }

}
