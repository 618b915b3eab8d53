/*
 * Shows a tabbed pager of wallpaper categories: the presenter loads the category list for the
 * current mode, showCategories builds one WallpaperListFragment per category, and a
 * TabLayoutMediator ties the tabs to the ViewPager2. initView reads pagerAdapter, which initData
 * creates, so initData must run first, and the mediator must exist before showCategories calls
 * attach. Any tab selection, from a swipe, a tap or the category pop-up, records the category and
 * position, restyles the tab views, sends an analytics event and refreshes the visible page. The
 * fragment registers with EventBus in initData and unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.BooleanFlag
import unnamed.CategorySelectListener
import unnamed.HomeView
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), HomeView {
    /**
     * 0 is the default mode (see isDefaultMode); the value goes to the presenter, becomes each
     * list fragment's tab index and picks the analytics mode label.
     */
    var mode = 0

    var tabPosition = 0

    lateinit var presenter: HomePresenter

    lateinit var tabMediator: TabLayoutMediator

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    private val categories = arrayListOf<CategoryBean>()
    var currentCategory: CategoryBean? = null

    private val fragments = mutableListOf<Fragment>()
    private val isDefaultMode: Boolean
        get() = mode == 0

    /**
     * Returns this so it can be chained after construction; it only affects later loads, since
     * pages already built keep the old mode.
     */
    fun updateMode(newMode: Int): HomeFragment {
        mode = newMode
        return this
    }

    /**
     * Maps the selected tab to its page; an index past the fragment list or a page that is not a
     * BaseFragment gives null, and so does any exception while reading the views.
     */
    private val currentFragment: BaseFragment?
        get() = try {
            tbHome.selectedTabPosition
                .takeIf { it < fragments.size }
                ?.let { fragments[it] as? BaseFragment }
        } catch (e: Exception) {
            null
        }

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The fragments list is still empty here; showCategories fills it and hands it to the
        // adapter again.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun setupListeners() {
        super.setupListeners()
        imgHomeMore.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    mode = StringDecoder.decode(if (mode == 0) "" else "")))
            // Opens the pop-up on the current tab, and its choice comes back through the select
            // listener set in bindListeners.
            categoryPopLayout.selectPosition(tabPosition).visibility = View.VISIBLE
        }
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            val title = categories[position].name
            val view = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            if (view != null) {
                view.findViewById<TextView>(R.id.tvTabItem)?.text = title
                // The tab's position is kept as tag to resolve its category on selection
                view.tag = position
                // Only the first tab is drawn in the selected style when created; later changes go
                // through the tab listeners.
                if (position == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.customView = view
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategoryList(mode)
    }

    override fun bindListeners() {
        super.bindListeners()
        categoryPopLayout?.setOnSelectListener(object : CategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Selecting the tab moves the pager through the mediator, and onTabSelected does
                // the rest.
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                try {
                    // Reads the position tag set in initView; a missing or non-Int tag throws and
                    // leaves currentCategory unchanged.
                    val position = tab.customView?.tag as Int
                    currentCategory = categories.takeIf { position < it.size }?.let { it[position] }
                } catch (e: Exception) {
                }
                // Runs after currentCategory is updated so the analytics event carries the newly
                // chosen category's name.
                refreshTabState()

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // Remembered so the pop-up opens on this tab next time.
                tabPosition = tab.position
                refreshPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        clNoNetRoot.setOnClickListener {
            // Retrying reloads the category list for the same mode.
            loadData()
        }
    }

    fun showNetError(code: Int) {
        // Shadows the mode field with its analytics label; modes other than 0 and 1 send an empty
        // label.
        val mode = when (mode) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        AnalyticsHelper.track2(StringDecoder.decode(""),
            AnalyticsHelper.buildParams(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = mode))
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // Opens the first category flagged defaultShow, else index 0; flags [false, true, true]
        // give position 1.
        var position = 0
        for (index in 0 until list.size) {
            if (list[index].defaultShow) {
                position = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        if (list.isNotEmpty()) {
            // Starts as the first item even when another page opens by default; selecting that tab
            // updates it through onTabSelected.
            currentCategory = list[0]
        }
        categoryPopLayout?.setTabs(list)
        list.forEach {
            fragments.add(WallpaperListFragment().withCategory(it).withTabIndex(mode))
        }

        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        // attach makes the mediator create one tab per adapter item, running the configure block
        // from initView.
        tabMediator.attach()

        // Posting defers the jump until the pager has taken the new items, and false skips the
        // scroll animation.
        vpHome?.post {
            vpHome?.setCurrentItem(position, false)
        }
    }

    override fun refreshPage() {
        currentFragment?.refreshPage()
    }

    fun refreshTabState() {
        // Sends the event only when this fragment's mode matches the main fragment's current tab:
        // tab 0 with mode 0, or tab 1 with mode 1.
        if (MainFragment.currentTabIndex == 0 && isDefaultMode) {
            AnalyticsHelper.track2(StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                    button = StringDecoder.decode(""), content = currentCategory?.name
                    ?: "", mode = StringDecoder.decode("")))
        } else if (MainFragment.currentTabIndex == 1 && mode == 1) {
            AnalyticsHelper.track2(StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                    button = StringDecoder.decode(""), content = currentCategory?.name
                    ?: "", mode = StringDecoder.decode("")))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BooleanFlag) {
    }

    fun scrollToCategory() {
        // Jumps without animation to the first category whose name equals the decoded string; if
        // none matches, the pager stays where it is.
        for ((index, category) in categories.withIndex()) {
            if (StringDecoder.decode("") == category.name) {
                vpHome?.setCurrentItem(index, false)
                break
            }
        }
    }
}
