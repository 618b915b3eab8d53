/*
 * Shows wallpaper categories as tabs over a ViewPager2, one page fragment per category. loadData
 * asks HomePresenter for the list, and the presenter calls back showCategories, which keeps only
 * categories whose wallpaperType maps to a known page fragment, hands those fragments to the
 * adapter and attaches the TabLayoutMediator. The mediator then builds each tab's custom view
 * through configureTab. Selecting a tab restyles it, records its position, calls
 * onFragmentSelected on that page and sends an analytics event. The add button opens the
 * make-wallpaper dialog, the search area opens SearchActivity, and tapping the no-network panel
 * repeats the load.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.HomeView
import unnamed.StringDecoder

/**
 * Implements HomeView so the presenter created below can deliver the category list back through
 * showCategories.
 */
class InteractFragment : BaseFragment(), HomeView {

    /**
     * 列表Adapter
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * 当前选中的TAB位置
     */
    var currentTabPosition = 0
    /**
     * 分类列表数据
     */
    private val categories: MutableList<CategoryBean> = mutableListOf()
    /**
     * 分类对应的碎片
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * 接口调用实现类
     */
    private val presenter = HomePresenter(this)
    /**
     * 联动列表辅助类
     */
    lateinit var tabLayoutMediator: TabLayoutMediator


    /**
     * Every lookup goes through requireView, so this has to run after the fragment's view exists.
     */
    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(requireContext()).asCustom(
                MakeWallpaperDialog(requireActivity())
            ).show()
        }

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab gets no custom view when configureTab returns early, and such a tab is
                // skipped entirely: no restyle, no position update, no notification.
                if (tab.customView == null)return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                    it.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
                }
                // Only this listener updates currentTabPosition, so it reflects the last tab the
                // user selected.
                currentTabPosition = tab.position
                notifySelectedFragment()
                reportCategoryTab()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null)return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            // Tapping the tab that is already selected does nothing, so the page is not notified
            // again and no event is sent.
            override fun onTabReselected(tab: TabLayout.Tab) {}

        })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onNoNetRootClick()
        }

        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            openSearch()
        }

    }

    override fun setupAdapter() {
        super.setupAdapter()
        // The adapter is created here because initView assigns this lateinit field to the pager,
        // and it would throw if initView ran first.
        adapter = ViewPagerFragmentAdapter(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // Two pages on each side of the current one are kept alive rather than recreated as the
        // user swipes.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator is only created here. It is attached in showCategories after the categories
        // are filled, so configureTab can find a name for each position.
        tabLayoutMediator =
            TabLayoutMediator(
                requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
                requireView().findViewById<ViewPager2>(R.id.vpHome)
            ) { tab, position -> configureTab(tab,position) }
    }

    override fun loadData() {
        // The no-network panel's click handler calls this again, repeating the same request.
        presenter.loadCategoryList(10)

    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // A successful result hides the no-network panel.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        this.categories.clear()
        categories.forEach {
            // Each matching category adds one fragment in the same step, and any other
            // wallpaperType is left out of both lists. For example, types 2, 7 and 3 give two
            // tabs: Gravity at position 0 and Magic at position 1.
            when(it.wallpaperType){
                10 -> {
                    this.categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
                2 -> {
                    this.categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }
                6 -> {
                    this.categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
                4 -> {
                    this.categories.add(it)
                    fragments.add(LandingItemFragment())
                }
                3 -> {
                    this.categories.add(it)
                    fragments.add(MagicItemFragment())
                }
            }
        }
        // The pager gets its new pages before the mediator is attached, so tabs are created for
        // pages that already exist.
        adapter.replaceFragments(fragments)
           .notifyDataSetChanged()
        // Attaching builds one tab per adapter page, calling configureTab for each position.
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun reportCategoryTab() {
        // Events are sent only while MainActivity.currentTabIndex is 1. Otherwise the method
        // returns without sending anything.
        if (MainActivity.currentTabIndex != 1) return
        val currentTab = getCurrentTab()
        // This returns when the selected position is past the end of the list or the list is
        // empty, so categories[currentTab] is not read out of range in either case.
        if (currentTab >= categories.size || (categories).size == 0) return
        val category = categories[currentTab]
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                categoryType = StringDecoder.decode(""),
                categoryName = category.name.toString()
            )
        )
    }

    /**
     * 发送事件通知碎片
     */
    fun notifySelectedFragment() {
        // Any exception is swallowed, including the one requireView throws once the view has been
        // destroyed.
        try {
            val currentTab = getCurrentTab()
            if (currentTab >= fragments.size)return
            val fragment = fragments[currentTab]
            // Only pages that extend BaseFragment receive the selection callback. Any other page
            // type is skipped.
            if (fragment is BaseFragment){
                fragment.onFragmentSelected()
            }
        } catch (ignore : Exception){
        }
    }

    /**
     * The position is read from the TabLayout itself rather than from currentTabPosition.
     */
    private fun getCurrentTab() = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition


    /**
     * 配置TAB栏
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Without a matching category or an attached context, the tab keeps no custom view, and
        // the select and unselect listeners then ignore it.
        if (position >= categories.size || context == null)return
        val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_common,null)
        tabView.findViewById<TextView>(R.id.tvTabItem).text = categories[position].name ?: ""
        // The tab's position is stored as the view's tag.
        tabView.tag = position
        tab.customView = tabView
        // The first tab gets the selected style here directly, using the same black text and
        // visible indicator that onTabSelected applies.
        if (position == 0){
            tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
            tabView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
        }
    }

    fun reportPageSelected(position: Int) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * 跳转到搜索页
     */
    private fun openSearch() {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Opens the search screen with the app's own enter and exit animations instead of the
        // default transition.
        startActivity(Intent(requireContext(), SearchActivity::class.java))
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    /**
     * 重新加载分类
     */
    private fun onNoNetRootClick() {
        // Repeats the presenter request. On success, showCategories hides this panel.
        loadData()
    }

}
