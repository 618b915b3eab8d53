/*
 * Shows one home category tab as a two-column wallpaper grid with optional shortcut header, paged
 * loading and inserted ad rows. The tab is configured by withCategory and withTabIndex, after
 * which initData builds the adapter, footer, header and HomePresenter, and initView and the two
 * listener setups read the adapter, so initData has to run first. loadData, pull-to-refresh and
 * load-more all go through requestHomeData to the presenter, whose results come back via
 * showHomeItems or showHomeError. showHomeItems interleaves ads through mListDataHelper and only
 * advances mPageNum after a full page. EventBus events, received from onCreate until onDestroy,
 * patch like and collect counts on matching list items.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import kotlinx.android.synthetic.main.layout_fragment_home_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.ChannelWhitelist
import unnamed.HomeFootProvider
import unnamed.HomeTabView
import unnamed.ListPreloader
import unnamed.StringDecoder
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

// 首页分类 Tab 的壁纸列表，通过 withCategory / withTabIndex 配置分类与 Tab 下标。
class WallpaperListFragment : BaseFragment(), HomeTabView {

    //列表Tab的适配器
    lateinit var listTabAdapter: WallPaperListAdapter

    var tabOffset = 0
    //Tab 列表累计滚动距离，用于控制回到顶部按钮
    var tabScrollY = 0
    //当前fragment的分类数据
    var category: CategoryBean? = null
    //累计滚动距离
    var scroll_n = 0
    //主页view的高度
    var homeY = 0

    /**
     * Tab index set by withTabIndex: it is passed to the adapter and presenter, index 0 and 1 pick
     * the analytics position label (any other index sends an empty one), and only index 0 gets the
     * delayed header refresh.
     */
    var homePosition = 0

    /**
     * Created in initData with this fragment as the HomeTabView, so requestHomeData needs initData
     * to have run.
     */
    lateinit var homePresenter: HomePresenter

    /**
     * Initial backing list handed to the adapter constructor; later reads and writes go through
     * listTabAdapter.data.
     */
    private var listData = ArrayList<WallPaperBean>()

    val popSearchDialogDis: Int by lazy { ScreenUtils.getScreenHeight() }

    val searchGuideDialog: SearchGuideDialog? by lazy { context?.let { SearchGuideDialog(it) } }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so onMessageEvent keeps receiving while the
        // view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed header refresh so it cannot fire after the view is gone;
        // isFirstHeaderRefresh stays true, so the next page-1 load schedules it again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 1-based page to request next; refreshData resets it to 1 and showHomeItems increments it
     * only after a full page.
     */
    var mPageNum = 1
    /**
     * Overwritten by withCategory; also used as the load-more preload distance and as the
     * full-page threshold in showHomeItems.
     */
    var mPageSize = 26

    /**
     * Holds ad insertion state across pages; showHomeItems resets it on each page-1 result so ad
     * positions restart with fresh data.
     */
    val mListDataHelper : ListDataHelper = ListDataHelper()

    /**
     * Must be called before initData, which reads mPageSize for preLoadNumber and category for the
     * header. Example: defaultShow true gives pages of 10; false or a null category gives 26.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        mPageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Must be called before initData because the adapter is constructed with this index.
     */
    fun withTabIndex(tabIndex: Int): WallpaperListFragment {
        this.homePosition = tabIndex
        return this
    }

    override fun initData() {
        super.initData()

        // The adapter decides its own style; style 1 gets the AD_33009/AD_33010 tag pair and any
        // other style gets AD_33001/AD_33002.
        val adapter = WallPaperListAdapter(requireActivity(), listData, tabIndex = homePosition)
        adapter.setAdTagOne(if (adapter.style == 1) AdTag.AD_33009 else AdTag.AD_33001)
        adapter.setAdTagTwo(if (adapter.style == 1) AdTag.AD_33010 else AdTag.AD_33002)
        listTabAdapter = adapter

        // 分页 Footer
        listTabAdapter.loadMoreModule.loadMoreView = HomeFootProvider(requireContext())
        // Load-more triggers once this many items remain below the visible ones, so with 10 per
        // page the next request starts roughly a page ahead.
        listTabAdapter.loadMoreModule.preLoadNumber = mPageSize

        // Runs after listTabAdapter is assigned because addHeaderView adds the header to it.
        addHeaderView()

        // 创建 Presenter
        homePresenter = HomePresenter(this)

        // Height is only known after layout, hence the post; until it runs homeY is 0 and any
        // downward scroll shows the back-to-top button.
        view?.post { homeY = view?.height ?: 0 }

    }


    /** 判断首次加载后是否需要延迟刷新栏目 header */
    private fun shouldShowHeader(): Boolean {
        // True only for a default-shown category on tab index 0, the case that gets the delayed
        // header refresh.
        val displayType = category?.defaultShow == true
        return displayType && homePosition == 0
    }


    /**
     * 分类设置为默认展示时，在列表顶部添加入口 header。
     */
    private fun addHeaderView() {
        val displayType = category?.defaultShow == true
        // Other categories get no header at all, so bindHeaderClicks and its exposure tracking
        // never run for them.
        if (!displayType) return

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
        val rlTransparent = view.findViewById<RelativeLayout>(R.id.rlHomeTransparent)
        val hasPremiumAccess = AppConfigManager.hasPremiumAccess()
        // With premium access the transparent-wallpaper entry container is hidden; its click
        // listener is still bound.
        rlTransparent.visibility = if (hasPremiumAccess) View.GONE else View.VISIBLE

        bindHeaderClicks(view)//绑定事件
        listTabAdapter.addHeaderView(view)
    }


    // 首次带 header 加载后，延迟 2 秒在列表上刷新一次
    private var isFirstHeaderRefresh = true

    private var mainHandler = Handler(Looper.getMainLooper())

    private fun scheduleHeaderRefresh() {
        // Clears any earlier scheduled run, so repeated page-1 loads leave at most one pending
        // refresh.
        mainHandler.removeCallbacksAndMessages(null)
        // The flag turns false only inside the delayed run, so once one refresh completes later
        // page-1 loads skip it.
        if (isFirstHeaderRefresh) {
            mainHandler.postDelayed({
                // Posting through listHomeTab means nothing runs if the view is gone; in that case
                // the flag stays true.
                listHomeTab?.post {
                    isFirstHeaderRefresh = false
                    listTabAdapter.notifyDataSetChanged()
                }
            }, 2000)
        }
    }

    /**
     * 为 header 视图中的各入口绑定点击事件。
     */
    private fun bindHeaderClicks(view: View) {
        view.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { handleTextLockClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { handleDesktopIslandClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { handleBellClick(it) }
        // For two specific channel ids the bell container is hidden; the bell click listener set
        // just above is still attached.
        if (ChannelWhitelist.getChannelId() == StringDecoder.decode("") ||
            ChannelWhitelist.getChannelId() == StringDecoder.decode("")) {
            view.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { handleVideoCommunityClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { handleTransparentClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { handleDecorateClick(it) }
        view.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { handlePetClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { handleHotSubjectClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { handleAvatarClick(it) }
        view.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { handleDayRecommendClick(it) }
        //二维码入口曝光
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        //二维码壁纸
        view.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener { handleQRCodeClick(it) }
    }

    /**
     * Taps on the same view within 1000 ms are ignored. Types outside 0, 1, 2, 5, 6, 11 and 12,
     * such as the banner rows 9 and 10, do nothing.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000)) return

        // The click position is used directly as an index into adapter.data, so it is relative to
        // the data list, not counting the header.
        val listData = adapter.data as ArrayList<WallPaperBean>
        val bean = listData[position]

        when (bean.type) {
            0, 1, 2 -> { // 壁纸详情
                // Built before the detail screen opens so the preview pager gets only previewable
                // items and the tapped item's index within them.
                val previewNav = buildPreviewNav(listData, position)
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: "",
                        bean.id.toString(),
                        position = if (homePosition == 0) StringDecoder.decode("")
                        else if (homePosition == 1) StringDecoder.decode("") else ""
                    )
                )
                // The detail page gets the filtered list, this tab's category and index, with
                // PageTag.MAIN as origin.
                DetailPresenter.toWallpaperDetail(
                    requireContext(),
                    previewNav,
                    pageTag = PageTag.MAIN,
                    categoryBean = category,
                    tabIndex = homePosition
                )
                // Records action 4 for the tapped wallpaper id after the detail screen is
                // launched.
                WallPaperModuleHelper.recordWallpaperAction(4, listData[position].id)
            }
            5 -> { // 每日推荐入口
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DayRecommendActivity.start(requireContext())
            }
            6 -> {//标签组合项
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.tagName.toString(),
                        position = if (homePosition == 0) StringDecoder.decode("")
                        else if (homePosition == 1) StringDecoder.decode("") else ""
                    )
                )

                // 跳转到标签下的壁纸列表页
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The target list page receives the tag id and tag name under the two decoded
                // keys.
                intent.putExtra(StringDecoder.decode(""), bean.id)
                intent.putExtra(StringDecoder.decode(""), bean.tagName)
                startActivity(intent)
            }
            11 -> {//触摸壁纸
                // Copies only id (as a string), name, preview image and image group into a fresh
                // TouchWallpaperBean; the launch passes true and the HOME_DYNAMIC_TAB origin.
                val touchWallpaperBean = TouchWallpaperBean()
                touchWallpaperBean.id = bean.id.toString()
                touchWallpaperBean.wallpaperName = bean.wallpaperName
                touchWallpaperBean.previewImage = bean.previewImage
                touchWallpaperBean.imageGroup = bean.imageGroup
                TouchWallpaperDetailAct.launch(requireContext(),touchWallpaperBean,true,PageTag.HOME_DYNAMIC_TAB)
            }
            12 -> {//二维码壁纸
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }
        }
    }

    /**
     * 从列表中筛出可预览的壁纸条目（type 为 0、1、2），并定位被点击条目在其中的位置。
     */
    private fun buildPreviewNav(listData: ArrayList<WallPaperBean>, position: Int): WallpaperListState {
        // 临时标记被点击的条目，用于在筛选后的队列里定位
        val clickedBean = listData[position]
        // The marker is set on the shared bean object so it can be found again after filtering.
        // Example: types [0, 9, 1, 6, 2] with position 2 tapped give a filtered list of three
        // items and preview index 1.
        clickedBean.isClick = true

        val wallPapers = ArrayList<WallPaperBean>()
        for (wallPaper in listData) {
            if (wallPaper.type == 0 || wallPaper.type == 1 || wallPaper.type == 2) {
                wallPapers.add(wallPaper)
            }
        }

        // 判断点击条目在预览队列里的位置
        var wallPaperPreviewPosition = -1
        // The labeled break stops at the first marked item, so only one index is taken.
        wallPaper@ for (position in wallPapers.indices) {
            if (wallPapers[position].isClick) { // 被标记为 true 则表示被点击了，将其 position 记录
                wallPaperPreviewPosition = position
                break@wallPaper
            }
        }

        // Falls back to the first preview item when no marked item is in the filtered list.
        wallPaperPreviewPosition = if (wallPaperPreviewPosition == -1) 0 else wallPaperPreviewPosition
        // The beans are the adapter's own items, so the marker must be cleared or a later click
        // could find a stale one.
        clickedBean.isClick = false // 点击状态还原成 false

        return WallpaperListState(wallPapers, wallPaperPreviewPosition)
    }

    /** 每日推荐入口点击：埋点后跳转到 DayRecommendActivity */
    private fun handleDayRecommendClick(v: View?) {

        // The position argument maps tab index 0 and 1 to two decoded labels and any other tab to
        // an empty string; the other header handlers with a position argument use the same
        // mapping.
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )

        // Same destination as the type 5 list item, which tracks its own event without a position
        // argument.
        DayRecommendActivity.start(requireContext())
    }



    /** 桌面岛入口点击：埋点后跳转到桌面岛主页 */
    private fun handleDesktopIslandClick(v: View?) {
        // This event carries no position argument, so it reads the same from every tab.
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        DesktopIslandMainActivity.start(requireContext())
    }

    /**
     * 透明壁纸入口点击：埋点后跳转到 TransparentActivity。
     */
    private fun handleTransparentClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        // Opens the screen with a plain explicit Intent and no extras; the other Intent-based
        // handlers below follow the same pattern.
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    /**
     * 文字锁屏入口点击：埋点后打开文字锁屏主页。
     */
    private fun handleTextLockClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    /**
     * 铃铛入口点击：埋点后打开 WebViewActivity。
     */
    private fun handleBellClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        // Opens the web view with only the context; any URL choice happens inside WebViewActivity.
        WebViewActivity.startWebView(requireContext())
    }

    /**
     * 装扮入口点击：埋点后跳转到 DecorateActivity。
     */
    private fun handleDecorateClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    /**
     * 头像入口点击：埋点后跳转到 AvatarAct。
     */
    private fun handleAvatarClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    /**
     * 二维码入口点击：埋点后跳转到 QRCodeWpListActivity。
     */
    private fun handleQRCodeClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Same destination as the type 12 list item, with a separate tracking call.
        QRCodeWpListActivity.start(requireContext())
    }

    /**
     * 宠物入口点击：埋点后跳转到 PetAct。
     */
    private fun handlePetClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    /**
     * 热门专题入口点击：埋点后跳转到 HotSubjectWallpaperListAct。
     */
    private fun handleHotSubjectClick(v: View?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    /**
     * 视频社区入口点击：埋点后跳转到 VideoCommunityListAct。
     */
    private fun handleVideoCommunityClick(v: View?) {
        // Like the desktop island and QR code handlers, this event has no position argument.
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    /**
     * Every load starts over at page 1 rather than continuing the current page.
     */
    override fun loadData() {
        super.loadData();
        refreshData()
    }

    override fun onPageShow() {
        super.onPageShow()
        try {
            // Rebinding all items makes like and collect changes from onMessageEvent visible;
            // exceptions are swallowed, for example when the adapter is not yet initialized.
            listTabAdapter.notifyDataSetChanged();
        } catch (e: Exception) {
        }
    }

    /**
     * 重置页码并拉取第一页数据。
     */
    private fun refreshData() {
        // Only the page number is reset here; ad state is reset when the page-1 result arrives in
        // showHomeItems.
        mPageNum = 1
        requestHomeData()
    }

    /** 按当前分类和页码请求列表数据 */
    private fun requestHomeData() {
        // With no category nothing is requested, so no result callback follows.
        category?.let {
            homePresenter.loadHomeItems(
                it.id,
                mPageNum,
                mPageSize,
                homePosition,
                category?.name
            )
        }
    }

    private fun finishRefresh() {
        try {
            // Exceptions are swallowed, covering calls after the synthetic view reference has
            // gone.
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh header; the refresh listener itself is set in initListeners.
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        //两列网格，横幅广告条目占满整行
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Adapter positions count the header, so subtracting headerLayoutCount gives the
                // data index. Positions past the data, like the load-more footer, return 0; with 1
                // header and 20 items, position 21 gives idx 20.
                val idx = position - listTabAdapter.headerLayoutCount
                if (idx >= listTabAdapter.data.size) {
                    return 0
                }
                val data = listTabAdapter.data[idx]
                if (data !is WallPaperBean) return 0
                // Types 9 and 10 are the banner compensation rows created in showHomeItems and
                // take both columns; every other item takes one.
                return if (data.type == 9 || data.type == 10) 2 else 1
            }
        }
        // The layout manager is set before the adapter, so the span lookup is in place when the
        // adapter attaches.
        listHomeTab.setLayoutManager(layoutManager)
        listHomeTab.setAdapter(listTabAdapter)
    }

    override fun initListeners() {
        super.initListeners()
        // Pull-to-refresh reuses the same page-1 path as loadData.
        srlHomeTab.setOnRefreshListener { refreshData() }

        ListPreloader.attach(listHomeTab)
        //监听RecyclerView上下滚动的距离
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // The check below ignores every state except 0, the idle state, so tracking runs
                // only once scrolling has settled.
                super.onScrollStateChanged(recyclerView, newState)
                //只在滚动停止时处理
                if (newState != 0) {
                    return
                }
                // Fires on every settle, not just the first one, with the category name and tab
                // label.
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        mdnm = StringDecoder.decode(""),
                        itnm = category?.name ?: "",
                        position = if (homePosition == 0) StringDecoder.decode("")
                        else if (homePosition == 1) StringDecoder.decode("") else ""
                    )
                )
                // The synthetic view reference can be null once the view is destroyed, so the
                // check comes before using the layout manager.
                if (listHomeTab == null) return
                // The item count includes header and footer, so the bottom event needs the last
                // row fully visible while loadMoreStatus is End, which loadMoreEnd in
                // showHomeItems sets.
                val gridLayoutManager = listHomeTab.layoutManager as GridLayoutManager
                //最后一个完全可见的条目
                val pos = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                //滚动到底且没有更多数据时埋点
                if (pos == gridLayoutManager.getItemCount() - 1 && listTabAdapter.loadMoreModule
                        .loadMoreStatus == LoadMoreStatus.End
                ) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            category?.name ?: "",
                            position = if (homePosition == 0) StringDecoder.decode("")
                            else if (homePosition == 1) StringDecoder.decode("") else ""
                        )
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so tabScrollY tracks distance from the top;
                // only the back-to-top click resets it, and scroll_n is never reset here.
                tabScrollY += dy
                scroll_n += dy
                // Example: with homeY 1200 the button appears once tabScrollY passes 2400 and
                // hides again below that.
                if (tabScrollY > homeY * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        //回到顶部按钮
        imgHomeListTop.setOnClickListener {
            // scrollToPosition jumps without reporting the distance as dy, so the counter is
            // zeroed by hand and the button hidden directly.
            this@WallpaperListFragment.tabScrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    /**
     * Separate from initListeners; this one wires item taps and paging on the adapter.
     */
    override fun initListener() {
        super.initListener()
        listTabAdapter.setOnItemClickListener { adapter, view, position -> handleItemClick(adapter,view,position) }
        listTabAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests whatever mPageNum holds, which showHomeItems already advanced after the
            // last full page.
            requestHomeData()
        }
    }

    /**
     * Delivered on the main thread, so it cannot race with list binding. It changes item fields
     * without notifying the adapter; the new values show on the next rebind, such as onPageShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //主线程
    fun onMessageEvent(event: WallpaperClickState) {

        //收藏,喜欢
        val data = listTabAdapter.data as ArrayList<WallPaperBean>
        for (bean in data) {
            // Only the first item with the event's id is updated, then the loop breaks.
            if (bean.id != event.wallpaperId) continue
            //修改对应的数量和状态
            if (event.isClickCol){
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
            }else if (event.isClickLike){
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
            }else if (event.isClickCancelCol){
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
            }else if (event.isClickCancelLike){
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
            }

            Tag.e(StringDecoder.decode("") + bean)
            break
        }
    }



    /**
     * mPageNum is still the page that was requested, so it decides between replacing and
     * appending.
     */
    override fun showHomeItems(list: ArrayList<WallPaperBean>) {
        if (mPageNum == 1) {
            // 首次加载
            finishRefresh()

            // Resetting before insertion makes ad slots on a fresh first page start from scratch
            // rather than continuing the old list.
            mListDataHelper.reset()
            // 在壁纸数据中插入广告条目
            val changeData2AdList = mListDataHelper.insertAds(
                wallpaperItems = list,
                nativeAd = { bean, type ->
                    mListDataHelper.addAdItem(bean, type)
                },
                createCompensation = { adType ->
                    when (adType) {
                        // Compensation rows of type 9 and 10 become full-width in the span lookup;
                        // any other ad type gets a default bean.
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                        else -> WallPaperBean()
                    }
                }
            )

            // An empty first page installs the empty-state view; a failure inflating or setting it
            // is swallowed.
            if (list.size == 0) {
                try {
                    val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null);
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    listTabAdapter.setEmptyView(inflate)
                } catch (e: Exception) {
                }
            }

            // Replaces all previous data, including ad rows from earlier pages.
            listTabAdapter.setList(changeData2AdList)
            // Only default-shown category tabs at index 0 get the delayed refresh, and only on
            // page-1 results.
            if (shouldShowHeader()) {
                scheduleHeaderRefresh()
            }
        } else {
            // 分页加载
            listTabAdapter.addData(
                mListDataHelper.insertAds(
                    wallpaperItems = list,
                    nativeAd = { bean, type ->
                        mListDataHelper.addAdItem(bean, type)
                    },
                    createCompensation = { adType ->
                        when (adType) {
                            // Same mapping as page 1, so appended pages get full-width banners in
                            // the same way.
                            ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                            ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                            else -> WallPaperBean()
                        }
                    }
                )
            )
        }

        // Compares the raw wallpaper count, not the ad-inserted list. Example: page size 10 with
        // 10 items completes and moves to page 2; 7 items ends paging.
        if (list.size >= mPageSize) {
            // 返回的数据满一页，认为还有下一页
            listTabAdapter.loadMoreModule.loadMoreComplete()
            mPageNum++
        } else {
            // 数据不满一页，加载到底
            listTabAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Intentionally empty: the daily recommendation is reached through the header entry and type 5
     * items instead.
     */
    override fun showRecommendInfo(info: HomeDayRecommendInfo) {
        // 本页不处理每日推荐信息
    }

    /**
     * mPageNum is left unchanged, so a retry from the load-more footer asks for the same page
     * again.
     */
    override fun showHomeError(code: Int) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                position = if (homePosition == 0) StringDecoder.decode("")
                else if (homePosition == 1) StringDecoder.decode("") else ""
            )
        )
        try {
            finishRefresh()
            // Marks paging as failed; both calls sit in one try block, so if finishRefresh throws
            // this is skipped.
            listTabAdapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

}
