/*
 * Shows widget categories as swipeable pages with matching custom tabs, building one
 * WidgetCategoryFragment for each category that has widget info. loadData asks the lazily created
 * WidgetDataManager for the list, and the manager calls back bindWidgetList, which fills the
 * adapter, attaches the tab mediator and posts the default selection. A settled page change and
 * becoming shown again both go through refreshCurrentFragment, gated by the shared fragmentVisible
 * and currentPosition fields. EventBus registration in initEvent is paired with unregistration in
 * onDestroy, and a WidgetSource event opens the save-success dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsHelper
import unnamed.CategoryView
import unnamed.DialogBuilder
import unnamed.GuideUtil
import unnamed.StringDecoder
import unnamed.WidgetDataManager
import unnamed.WidgetSource

/**
 * 桌面小组件主Fragment
 * 使用 WidgetDataManager 管理数据
 */
class WidgetFragment : BaseFragment(), CategoryView {

    /*
     * ===============================
     * Lifecycle
     * ===============================
     */

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun initViews() {
        super.initViews()

        vpCategory.adapter = adapter
        // ViewPager2 keeps two pages on each side of the current one alive, so nearby category
        // pages are not recreated on every swipe.
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener { onMyWidgetClick(it) }
        tvGuide.setOnClickListener { onGuideClick(it) }
        // Styles the custom tab view on each selection change: black text and a visible indicator
        // for the selected tab, and an invisible indicator for the one left behind. Tabs without a
        // custom view are ignored.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return

                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )

                customView.findViewById<ImageView>(R.id.imgTabItem)
                    .visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return

                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))

                customView.findViewById<ImageView>(R.id.imgTabItem)
                    .visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        vpCategory.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Acts only once scrolling settles. For a swipe from page 1 to page 2,
                    // currentItem 2 differs from currentPosition 1, so page 2 is refreshed if the
                    // fragment is visible, and currentPosition becomes 2. A swipe that springs
                    // back to page 1 returns early.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (vpCategory.currentItem == currentPosition) return

                        if (fragmentVisible) {
                            refreshCurrentFragment()
                        }

                        // Updated even when the fragment is hidden, so a later settle on the same
                        // page is not counted as a change.
                        currentPosition = vpCategory.currentItem
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * fragmentVisible starts false and is set only here, so page-change refreshes stay off until
     * this callback reports the fragment shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            fragmentVisible = false
        } else {
            fragmentVisible = true

            refreshCurrentFragment()
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Registered here and unregistered in onDestroy rather than onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * The MAIN thread mode delivers the event on the UI thread, which the dialog needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(source: WidgetSource) {
        showSaveSuccessDialog(source)
    }

    private fun showSaveSuccessDialog(source: WidgetSource) {
        // Skips the dialog while the guide is already showing. In that case the analytics event is
        // not sent either.
        if (SaveWidgetSuccessAndGuideDialog.isGuideVisible) return

        AnalyticsHelper.track2(
            event = StringDecoder.decrypt(""), params = AnalyticsHelper.buildParams(
                pageCode = StringDecoder.decrypt(""),
                sourcePage = StringDecoder.decrypt(""),
                element = StringDecoder.decrypt(""),
                elementLoc = StringDecoder.decrypt(""),
                source = source.source,
                widgetCode = source.widgetCode
            )
        )

        DialogBuilder.Builder(requireContext())
            .setDialog(SaveWidgetSuccessAndGuideDialog(requireContext(), source))
            .show()
    }

    override fun loadData() {
        super.loadData()

        presenter.requestWidgetList()
    }

    override fun bindWidgetList(dto: WidgetListDto) {
        val fragments: ArrayList<Fragment> = ArrayList()
        val titles: MutableList<String> = ArrayList()

        // Pairs each category with the first widget info that has the same categoryCode.
        // Categories without a match are dropped, so fragments and titles stay index-aligned. For
        // example, categories A, B and C with info for A and C give two pages titled A and C. Null
        // lists produce no pages.
        dto.widgetCategoryList?.forEach { category ->
            val widgetInfo = dto.widgetInfoList?.find {
                it.categoryCode == category.categoryCode
            }

            if (widgetInfo != null) {
                val fragment = WidgetCategoryFragment().apply {
                    categoryCode = category.categoryCode ?: ""
                    sourcePage = category.categoryName ?: ""
                    setWidgetList(widgetInfo.widgetList ?: ArrayList())
                }

                fragments.add(fragment)
                titles.add(category.categoryName ?: "")
            }
        }
        // With nothing to show, the existing pages and tabs are left as they were.
        if (fragments.isEmpty() || titles.isEmpty()) return

        adapter.replaceFragments(fragments).notifyDataSetChanged()

        // Builds one custom tab view for each page. Position 0 is styled as selected here because
        // the selection listener fires only on later changes.
        TabLayoutMediator(tabLayout, vpCategory) { tab, position ->
            if (position >= titles.size) return@TabLayoutMediator

            val inflater = LayoutInflater.from(this@WidgetFragment.context)
            val view = inflater.inflate(R.layout.tab_item_common, null)

            view?.let {
                it.findViewById<TextView>(R.id.tvTabItem)?.text = titles[position]
                // The tag stores the page index on the tab view.
                it.tag = position
                if (position == 0) {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )

                    it.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                }
            }

            tab.customView = view
        }.attach()

        //找到默认选中的页签索引
        var defaultTabIndex = -1
        val categoryList = dto.widgetCategoryList
        if (!categoryList.isNullOrEmpty()) {
            for ((index, widgetCategoryDto) in categoryList.withIndex()) {
                // A null checkStatus counts as 0. The first category flagged 1 wins, and its index
                // is taken from widgetCategoryList.
                val checkStatus = widgetCategoryDto.checkStatus ?: 0
                if (checkStatus == 1) {
                    defaultTabIndex = index
                    break
                }
            }
        }

        // Posting lets the adapter update take effect before the jump, which is made without
        // animation. currentPosition gets the same index, so the idle callback does not treat this
        // jump as a user page change.
        vpCategory.post {
            vpCategory.setCurrentItem(defaultTabIndex, false)
            currentPosition = defaultTabIndex
        }
    }

    override fun loadWidgetsPlaceholder(type: Int) {
    }

    private fun refreshCurrentFragment() {
        try {
            // The view getters call requireView, so a missing view returns early here instead of
            // throwing.
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) return
            if (vpCategory.currentItem < adapter.itemCount) {
                // Asks the adapter for the fragment at the current item and refreshes it only if
                // it is a WidgetCategoryFragment. Any exception is printed and swallowed.
                val currentFragment = adapter.createFragment(vpCategory.currentItem)

                if (currentFragment is WidgetCategoryFragment) {
                    //刷新列表数据
                    currentFragment.refreshData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     * ===============================
     * Click Handlers
     * ===============================
     */
    private val tvMyWidget: View
        get() = requireView().findViewById(R.id.tvMyWidget)

    /**
     * These getters, together with tvMyWidget above, run findViewById on requireView at every
     * access. They are usable only while the view exists and throw IllegalStateException
     * otherwise.
     */
    private val tvGuide: View
        get() = requireView().findViewById(R.id.tvGuide)

    private val vpCategory: ViewPager2
        get() = requireView().findViewById(R.id.vpCategory)

    private val tabLayout: MinAbleTabLayout
        get() = requireView().findViewById(R.id.tbCategory)

    /**
     * Sends the click analytics event first, then opens MyAppWidgetAct.
     */
    private fun onMyWidgetClick(view: View) {
        AnalyticsHelper.track2(
            event = StringDecoder.decrypt(""), params = AnalyticsHelper.buildParams(
                pageCode = StringDecoder.decrypt(""),
                sourcePage = StringDecoder.decrypt(""),
                element = StringDecoder.decrypt(""),
                elementLoc = StringDecoder.decrypt("")
            )
        )

        MyAppWidgetAct.start(requireContext())
    }

    /**
     * Sends the click analytics event first, then shows the guide through GuideUtil.
     */
    private fun onGuideClick(view: View) {

        AnalyticsHelper.track2(
            event = StringDecoder.decrypt(""), params = AnalyticsHelper.buildParams(
                pageCode = StringDecoder.decrypt(""),
                sourcePage = StringDecoder.decrypt(""),
                element = StringDecoder.decrypt(""),
                elementLoc = StringDecoder.decrypt("")
            )
        )

        GuideUtil.showGuide(requireContext())
    }

    /**
     * The adapter is created on first use in initViews and owned by this fragment.
     */
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Created on the first loadData. Binding this fragment as the callback is how bindWidgetList
     * receives the result of requestWidgetList.
     */
    private val presenter: WidgetDataManager by lazy {
        val dataManager = WidgetDataManager()
        dataManager.bindWidgetListCallback(this@WidgetFragment)
        dataManager
    }

    /**
     * 当前页面是否可见
     */
    private var fragmentVisible = false

    // 当前选中的页面位置索引
    private var currentPosition = -1
}
