/*
 * Hosts a two-page theme download screen, one page for the theme's icons and one for its widgets,
 * with a tab strip above. parseIntent reads the ThemeBean and builds the tab titles from it.
 * initData binds the pager adapter and builds the tab mediator. loadFragments hands the bean to
 * both fragments and then attaches the mediator, so initData must have run first. A tab listener
 * switches the highlight between tabs, and views are found through a per-activity id cache.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class ThemeDownloadAct : BaseActivity() {

    var themeBean: ThemeBean? = null
    /**
     * Maps view ids to views already found, filled by findViewCached and emptied by
     * clearViewCache.
     */
    val mViewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set in initData and attached in loadFragments, which would throw if it ran before initData.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    private var fragments = mutableListOf<Fragment>()
    /**
     * Placeholder titles, used as they are when parseIntent fails to read a bean.
     */
    private var tabTitles = mutableListOf(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override
    fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), title = StringDecoder.decrypt("")))
    }

    override fun isStatusBarDark(): Boolean =
        false

    override fun getLayoutId(): Int =
        R.layout.activity_theme_set

    override fun initData() {
        super.initData()
        (findViewCached(R.id.tvTitle) as TextView).text = themeBean?.themeTitle ?: StringDecoder.decrypt("")

        (findViewCached(R.id.vpThemeSet) as ViewPager2).adapter = adapter
        (findViewCached(R.id.vpThemeSet) as ViewPager2).offscreenPageLimit = 3
        tabLayoutMediator = TabLayoutMediator(findViewCached(R.id.tbThemeSet) as TabLayout, findViewCached(R.id.vpThemeSet) as ViewPager2) { tab: TabLayout.Tab, position: Int ->
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                val title = tabTitles[position]
                val tvTitle = tabView.findViewById<TextView>(R.id.tvTabItem)
                tvTitle.text = title
                tabView.tag = position
                tab.customView = tabView
                // Gives the first tab the same colour and visible underline that onTabSelected
                // applies.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun initListeners() {
        super.initListeners()
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            finish()
        }

        (findViewCached(R.id.tbThemeSet) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view have nothing to restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            // Undoes onTabSelected: sets the other text colour and hides the underline entirely.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }

    override fun loadFragments() {
        super.loadFragments()
        // Each fragment gets the same bean reference, which may be null if parseIntent failed.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            themeBean = this@ThemeDownloadAct.themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            themeBean = this@ThemeDownloadAct.themeBean
        })

        adapter.replaceFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attaching after the fragments are in place builds one tab per page, calling the lambda
        // from initData for each position.
        tabLayoutMediator.attach()
    }

    override fun parseIntent() {
        super.parseIntent()
        try {
            // A missing extra throws here and is caught below, leaving themeBean null and the
            // titles unchanged.
            themeBean = (intent.getSerializableExtra(ThemeDetailAct.themeBeanKey) ?: throw NullPointerException(StringDecoder.decrypt(""))) as ThemeBean
            tabTitles.clear()
            // Each title is a count followed by a suffix, so a theme with 5 apps gives "5" plus
            // the suffix.
            tabTitles.add((themeBean?.apps?.size ?: StringDecoder.decrypt("")).toString() + StringDecoder.decrypt(""))
            tabTitles.add((themeBean?.widgets?.size ?: StringDecoder.decrypt("")).toString() + StringDecoder.decrypt(""))
        } catch (e: Exception) {
        }
    }

    override fun clearViewCache() {
        mViewCache.clear()
    }

    /**
     * Only non-null results are cached, so an id that is not found is looked up again on each
     * call.
     */
    override fun findViewCached(id: Int): View? {
        val map = mViewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }
}
