/*
 * Builds the theme page's tab pager. initView attaches an empty fragment adapter to the pager and
 * asks the presenter for the tabs. onTabsLoaded then fills the adapter with one list fragment per
 * tab and links the tab strip to the pager, labelling each tab with its name. The tabs list is
 * kept so the label callback can look names up by position.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.TabListener
import unnamed.ThemeApi

/**
 * The theme tab of the main page: loads the theme tabs from the server and shows a ThemeItemFragment
 * (the theme list of that tab) for each.
 */
class ThemeFragment : BaseFragment(), TabListener {

    private val tabs = arrayListOf<ThemeTabBean>()
    /**
     * Created on first use, which is the loadTabs call in initView, and registers this fragment to
     * receive the loaded tabs.
     */
    private val presenter: ThemeApi by lazy { ThemeApi().also { it.tabListener = this } }
    private var pagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_theme

    override fun initView() {
        super.initView()
        pagerAdapter = ViewPagerFragmentAdapter(this)
        view?.findViewById<ViewPager2>(R.id.vpTheme)?.adapter = pagerAdapter
        presenter.loadTabs()
    }

    override fun onTabsLoaded(list: ArrayList<ThemeTabBean>) {
        // The result can arrive after the fragment is detached, and it is dropped then.
        if (!isAdded) return
        tabs.clear()
        tabs.addAll(list)
        val fragments = arrayListOf<Fragment>()
        tabs.forEach { tab -> fragments.add(ThemeItemFragment().apply { tabBean = tab }) }
        pagerAdapter?.replaceFragments(fragments)
        val root = view ?: return
        // Each tab's label is the name of the tab at the same index as its page.
        TabLayoutMediator(
            root.findViewById<TabLayout>(R.id.tabTheme),
            root.findViewById<ViewPager2>(R.id.vpTheme)
        ) { tab, position -> tab.text = tabs[position].name }.attach()
    }

    override fun action() {}
}
