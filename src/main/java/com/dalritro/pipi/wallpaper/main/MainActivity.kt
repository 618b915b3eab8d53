/*
 * Runs the app's main screen: a bottom TabLayout kept in step with a non-swipeable ViewPager2
 * whose pages are the fragments listed by MainTabs. initPresenter fills fragmentList and registers
 * for EventBus, and setupViews hands whatever fragmentList holds at that point to the pager
 * adapter. Tab selection restyles the tab views, records the index in the static currentTabIndex
 * and notifies the chosen fragment. EventBus events switch pages, trigger popups and insert ads
 * through a lazily built MainPopHelper, and toggle the desk banners. The started flag and
 * currentTabIndex together answer isHomeVisible.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdTaskRequest
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.ChannelWhitelist
import unnamed.DailyFlagStore
import unnamed.DialogBuilder
import unnamed.FragmentState
import unnamed.ListPreloader
import unnamed.MainTabs
import unnamed.MainView
import unnamed.Position
import unnamed.RefreshEvent2
import unnamed.ReportHelper
import unnamed.StringDecoder
import unnamed.TabListProvider
import unnamed.TagStatus
import unnamed.UserVipState
import unnamed.VipRouter

class MainActivity : BaseActivity(), MainView {

    /**
     * Set by either desk close button; once true, later UserVipState events leave both desk
     * banners as they are for the rest of this instance's life.
     */
    var deskDismissed = false

    /**
     * Back never finishes the activity from here and super is not called; the ExitDialog shown
     * through DialogBuilder handles it.
     */
    override fun onBackPressed() {
        val exitDialog = DialogBuilder.Builder(this@MainActivity)
        exitDialog.setDialog(ExitDialog(this)).show()
    }

    /**
     * True between onStart and onStop, so isHomeVisible is false whenever the activity is in the
     * background.
     */
    var started = false
    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.log(StringDecoder.decode(""))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so a TagStatus posted before registration arrives as soon as initPresenter
     * registers. Removing the sticky event means it is handled once and not replayed to later
     * subscribers. Popups start only for the matching tag with status 0 or 1; any other status is
     * just logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(tagStatus: TagStatus) {
        Tag.log(StringDecoder.decode("") + tagStatus)
        EventBus.getDefault().removeStickyEvent(tagStatus)
        if (tagStatus.tag == StringDecoder.decode("")) {
            if (tagStatus.status == 0 || tagStatus.status == 1) {
                Tag.log(StringDecoder.decode("") + tagStatus.status)
                popHelper.startShowingPops()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
        // Re-sends onPageShow to the fragment of currentTabIndex, because returning to the
        // activity fires no tab selection.
        showCurrentFragment()
        trackPaymentState()
        val tabIndex = findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)
        val tag = tab?.customView?.tag
        // The tag is the FragmentState stored by configureTabView; before tabs are configured it
        // is null and the block is skipped.
        if (tag is FragmentState) {
            val fragment = tag.fragment

            if(fragment is WidgetFragment){
                // A visible WidgetFragment is told it is shown again on each onStart;
                // onTabUnselected sends the matching hidden call.
                fragment.onHiddenChanged(false)
            }
        }


    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Work is done only on gaining focus; losing focus does nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            AppConfig.onWindowFocus(this)
        }
    }

    private var selectedTabTitle: String? = null

    private var tabHelper: TabListProvider? = null

    override fun setupViews() {
        val feedbackAvailable = AppConfigManager.isLoggedIn()
        findViewById<RelativeLayout>(R.id.rlFeedback).visibility = if (feedbackAvailable) View.VISIBLE else View.GONE

        // The adapter is built from fragmentList, so the pager has exactly the fragments collected
        // by collectFragments.
        findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = ViewPagerFragmentAdapter(this@MainActivity)
                .replaceFragments(fragmentList)
            // Swiping is off; pages change only through tab selection or a Position event.
            isUserInputEnabled = false
            // Keeps up to 10 pages on each side alive, so switching tabs does not destroy and
            // recreate the fragments.
            offscreenPageLimit = 10
        }
        findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(
            if (feedbackAvailable) ColorUtils.getColor(R.color.nature_main_tab_layout_background) else Color.WHITE
        )
        // The callback runs once per page when attach is called and installs each tab's custom
        // view.
        val tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.viewPager)
        ) { tab, position ->
            configureTabView(this@MainActivity, tab, position)
        }
        // Registered before attach so that selections made during or after attach go through this
        // styling.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have no FragmentState yet, so nothing can be styled.
                if (tab.customView == null) {
                    return
                }
                findViewById<ViewPager2>(R.id.viewPager)
                    .setCurrentItem(tab.position, false)


                // Read back by showCurrentFragment on the next onStart and by isHomeVisible.
                currentTabIndex= tab.position
                val tabBean = tab.customView?.tag as FragmentState
                tabBean.fragment?.let {
                    (it as? BaseFragment)?.onVisible()
                    notifyFragmentVisible(it)
                }
                selectedTabTitle = tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.text.toString()
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.apply {
                    // The selected icon resource is taken from pageCount, while configureTabView
                    // and onTabUnselected use pageIndex for the normal icon.
                    setImageResource(tabBean.pageCount)
                }

                // Logged-in users get the resource colour; others get a colour parsed from a
                // decoded string.
                val tabTitleColor = if (AppConfigManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.apply {
                    setTextColor(tabTitleColor)
                }
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.apply {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                when (val fragment = tabBean.fragment) {
                    is ThemeFragment -> {
                        findViewById<ImageView>(R.id.themeHint).visibility = View.GONE
                        // Opening the theme tab hides its hint and records that the hint's day has
                        // been used.
                        DailyFlagStore.markDayShown()
                    }

                    is WidgetFragment -> fragment.onHiddenChanged(false)
                }
                // Preloading runs only while one of the two Mine tabs is showing; selecting any
                // other tab pauses it.
                if(tabBean.fragment is MineFragment || tabBean.fragment is NatureMineFragment) {
                    ListPreloader.resumePreload()
                }else{
                    ListPreloader.pausePreload()
                }
            }

            // Reverses onTabSelected's styling: normal icon, unselected colour, normal weight.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabBean = tab.customView?.tag as FragmentState
                //正常样式
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.apply {
                    setImageResource(tabBean.pageIndex)
                }
                //正常效果
                val unselectedTextColor = if (AppConfigManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                    else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.apply {
                    setTextColor(unselectedTextColor)
                }
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.apply {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                // Only a WidgetFragment gets the hidden notice; other fragments are not told they
                // left the screen.
                when (tabBean.fragment) {
                    is WidgetFragment -> (tabBean.fragment as WidgetFragment).onHiddenChanged(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabLayoutMediator.attach()
        // Starts on the first tab. The posted block runs after the pending layout pass, so
        // restoreSelectedTab may then move the selection to the index MainTabs picks.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
        findViewById<ViewPager2>(R.id.viewPager).post {
            initTabsAndSelect(this)
        }

        // Only users without premium access have the promotional area preloaded.
        if(!AppConfigManager.hasPremiumAccess()) {
            ListPreloader.preloadArea(findViewById(R.id.free_and_promotional))
        }
        // Called last in setupViews, after the tabs are wired.
        initNatureRingtoneButton()
    }

    /** The main screen is in front and shows its first (home) tab. */
    fun isHomeVisible(): Boolean = started && currentTabIndex == 0

    /**
     * Posted to the tab layout's queue so the selection runs after pending layout; it jumps to the
     * MainFragment tab and scrolls that page to the top.
     */
    fun selectMainTabLater() {
        findViewById<TabLayout>(R.id.tabLayout).post {
            selectMainFragmentTab(this)
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.imgDesk4NoVip)
            .setOnClickListener { v -> onDesk4NoVipClick(v) }
        findViewById<ImageView>(R.id.imgDesk4Vip)
            .setOnClickListener { v -> openDeskActivity(v) }
        findViewById<ImageView>(R.id.imgDeskClose)
            .setOnClickListener { v -> onDeskCloseClick(v) }
        findViewById<ImageView>(R.id.imgDeskVipClose)
            .setOnClickListener { v -> onDeskVipCloseClick(v) }
        findViewById<RelativeLayout>(R.id.rlFeedback)
            .setOnClickListener { v -> onFeedbackClick(v) }
    }

    private fun onDeskCloseClick(v: View) {
        // Hides the non-VIP banner and stops further UserVipState updates.
        deskDismissed = true
        findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.GONE
    }

    private fun onDeskVipCloseClick(v: View) {
        // Same as onDeskCloseClick, for the VIP banner.
        deskDismissed = true
        findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.GONE
    }

    private fun onDesk4NoVipClick(v: View) {
        VipRouter.openVipPage(this, EventHelper())
    }

    private fun openDeskActivity(v: View) {
        DeskAct.start(this)
    }

    private fun onFeedbackClick(v: View) {
        ReportHelper.reportBase(this)
    }

    /**
     * Sets the shared initDone flag, creates the ad helper and tab provider with this activity as
     * its MainView, fills fragmentList, then registers. Registering here is what delivers the
     * sticky TagStatus.
     */
    override fun initPresenter() {
        initDone = true
        adManage = MainActivityAdManage(this)
        tabHelper = TabListProvider()
        tabHelper?.setListener(this)
        collectFragments()
        EventBus.getDefault().register(this)
    }

    /**
     * Moves the pager without animation; the attached mediator then selects the matching tab,
     * which runs onTabSelected. Any exception while switching is swallowed, and finishToActivity
     * then closes every activity above this one but keeps this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(position: Position) {
        try {
            var viewPager2 = position.pos
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(viewPager2, false)

        }catch (e : Exception){

        }

        ActivityUtils.finishToActivity(this,false)
    }

    /**
     * Forwarded unchanged to the popup helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(tt: AdTaskRequest) {
        popHelper.onPageChanged(tt)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(tt: RefreshEvent2) {
        popHelper.showInsertAd()
    }

    /**
     * Banners change only when not dismissed, the user is not logged in and the cached ad config
     * has customerSwitch 1. vip 0 shows clDesk and hides clDeskVip, any other value does the
     * reverse, and a null devicesUserInfo leaves both unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vipState: UserVipState) {
        if (deskDismissed) return
        if (AppConfigManager.isLoggedIn()) return
        if (AdManager.getCachedAdConfig()?.customerSwitch == 1) {
            vipState.devicesUserInfo?.let {
                if (it.vip == 0) {
                    findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onPageChanged(position: Int) {}

    private var adManage: MainActivityAdManage? = null

    /**
     * MainPopHelper is built on first use, from an event handler or from initTabsAndSelect.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }

    private val popHelper: MainPopHelper
        get() = popHelperLazy.value

    /**
     * The tab list is fetched once per activity instance; its indices are the tab positions used
     * by configureTabView and currentTabIndex.
     */
    private val tabBeanList = lazy { MainTabs.getTabs() }

    val fragmentList: MutableList<Fragment> = mutableListOf()

    private val tabBeanListValue: List<FragmentState>
        get() = tabBeanList.value

    /**
     * Asks MainTabs for the starting index; a value with no tab selects nothing.
     */
    private fun restoreSelectedTab() {
        val index = MainTabs.findTabIndex(tabBeanListValue)
        Tag.log(StringDecoder.decode("") + index)
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)?.select()
    }

    /**
     * Uses the static index, so a value left by an earlier instance is applied here too; an
     * out-of-range index throws inside the try and is only printed.
     */
    private fun showCurrentFragment() {
        try {
            tabBeanListValue[currentTabIndex].fragment?.let {
                notifyFragmentVisible(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initNatureRingtoneButton() {
        // Shows the button only when the channel id equals one of two decoded ids and natureEnable
        // is not 0.
        if (ChannelWhitelist.getChannelId() != StringDecoder.decode("") && ChannelWhitelist.getChannelId() != StringDecoder.decode("")) return
        if (AppConfigManager.ringtoneConfig.natureEnable == 0) return
        findViewById<ImageView>(R.id.iv_btn_nature_video_ringtone).apply {
            visibility = View.VISIBLE
            setOnClickListener { view ->
                WebViewActivity.launcher.open(view.context)
            }
        }
    }

    /**
     * Fragments that are not BaseFragment get no notice.
     */
    private fun notifyFragmentVisible(fragment: Fragment) {
        (fragment as? BaseFragment)?.onPageShow()
    }

    /**
     * Keeps tab order and skips entries with no fragment.
     */
    private fun collectFragments() {
        tabBeanListValue.forEach {
            val fragmentHolder = it.fragment ?: return@forEach
            fragmentList.add(fragmentHolder)
        }
    }

    /**
     * Sends one analytics event per onStart; only the last parameter depends on whether Alipay is
     * installed.
     */
    private fun trackPaymentState() {
        val alipayInstalled = PayManager.isAlipayInstalled()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (alipayInstalled) "" else "")
            )
        )
    }

    /**
     * Static, so these values are shared by every MainActivity instance and outlive recreation
     * while the process lives.
     */
    companion object {
        var currentTabIndex: Int = 0

        var initDone: Boolean = false

        private fun configureTabView(activity: MainActivity, tab: TabLayout.Tab, position: Int) {
            val tabBean = activity.tabBeanListValue[position]
            // Inflated without a parent, so the TabLayout becomes its parent when it is set as the
            // custom view.
            val tabItemRoot: View = LayoutInflater.from(activity).inflate(R.layout.main_tab_item, null)
            val imgIcon = tabItemRoot.findViewById<ImageView>(R.id.main_iv_item_icon)
            val tvName = tabItemRoot.findViewById<TextView>(R.id.main_tv_item_name)
            imgIcon.setImageResource(tabBean.pageIndex)
            tvName.text = tabBean.title
            tabItemRoot.tag = tabBean

            tab.customView = tabItemRoot
            // Position 0 starts styled as selected and the rest as unselected. The typeface is set
            // only in the not-logged-in branches; logged-in tabs keep the layout's typeface until
            // selection changes it.
            val titleColor = if (position == 0) {
                if (AppConfigManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                else {
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    Color.parseColor(StringDecoder.decode(""))
                }
            } else {
                if (AppConfigManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                else {
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    Color.parseColor(StringDecoder.decode(""))
                }
            }
            tvName.setTextColor(titleColor)
        }

        private fun selectMainFragmentTab(activity: MainActivity) {
            // indexOfFirst gives -1 when no tab holds a MainFragment, and the method returns
            // without selecting anything.
            val mainIndex = activity.tabBeanListValue.indexOfFirst { it.fragment is MainFragment }
            if (mainIndex < 0) {
                return
            }
            activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(mainIndex)?.select()
            (activity.tabBeanListValue[mainIndex].fragment as? MainFragment)?.scrollHomeToTop()
        }

        private fun initTabsAndSelect(activity: MainActivity) {
            // Launch popups are requested before the starting tab is restored.
            activity.popHelper.showPopupsOnLaunch()
            activity.restoreSelectedTab()
        }
    }
}
