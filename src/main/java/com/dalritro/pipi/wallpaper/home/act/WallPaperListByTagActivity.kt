/*
 * Shows the wallpapers of one tag in a two-column grid under a collapsible header that carries the
 * tag's name, follower count, description, blurred background image and follow buttons. initData
 * reads the tag id and name from the intent and creates the adapter and presenter, so it has to
 * run before initViews, bindListeners and loadPageData, which use those lateinit fields.
 * loadPageData asks HomePresenter for the current page, and the answer comes back through
 * onTopicLoaded or onDataLoadError. appendWallPapers then replaces or extends the list and
 * advances page, which refresh, load-more and the error path all share. EventBus events from
 * elsewhere update like and collect counts on matching items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.BehaviorScrollCallbacks
import unnamed.BlurTransformation2
import unnamed.ImageTransform
import unnamed.ListPageView
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

class WallPaperListByTagActivity : BaseActivity(),
    TopicView, ListPageView {

    companion object {
        /**
         * Intent extra key for the tag name read in initData; EMPTY_STRING_B is the key for the
         * tag id.
         */
        @JvmField
        val EXTRA_TAG_NAME: String = StringDecoder.decode("")
        @JvmField
        val EMPTY_STRING_B: String = StringDecoder.decode("")
    }

    /**
     * Set in initData, or -1 when the intent has no id; passed to every load and follow request.
     */
    var tagId: Int = 0

    /**
     * Time in milliseconds of the last accepted follow click; while it is 0 the first click is
     * never throttled.
     */
    var lastClickTime: Long = 0
    lateinit var wallPaperListAdapter: WallPaperListAdapter

    var tagName: String? = null
    /**
     * Makes loadPageData show its prompt only for the very first page-1 request, not for later
     * pull-to-refresh reloads.
     */
    var firstLoad = true
    /**
     * Keeps conversion state across pages; appendWallPapers resets it only when page 1 arrives.
     */
    private var listDataHelper: ListDataHelper = ListDataHelper()
    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    lateinit var homePresenter: HomePresenter
    /**
     * One-based number of the next page to request; it only advances after a full page arrives.
     */
    var page = 1
    /**
     * Used as the request size, as the load-more preload number, and as the threshold that decides
     * whether more pages exist.
     */
    var pageSize = 26

    override fun getLayoutResId(): Int = R.layout.layout_act_wall_paper_list_for_tag


    override fun initViews() {
        super.initViews()

        findViewById<TextView>(R.id.tvTitle).text = tagName
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@WallPaperListByTagActivity))
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            // Two columns, so each grid row holds two adapter items.
            layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
            adapter = wallPaperListAdapter
        }
        initHeaderBehavior()
    }

    private fun initHeaderBehavior() {
        // Refresh starts off and is switched on only by onClose below, so pull-to-refresh works
        // only while the header is collapsed.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
        val headerBehavior =
            findViewById<FrameLayout>(R.id.details_head).layoutParams as CoordinatorLayout.LayoutParams
        val headerBehaviors = headerBehavior.behavior as HeaderBehavior
        val contentBehavior =
            findViewById<LinearLayout>(R.id.behavior_content).layoutParams as CoordinatorLayout.LayoutParams
        val contentBehaviors = contentBehavior.behavior as ContentBehavior
        val resources = applicationContext.resources
        // Negated pipi_dp_192 dimension in pixels, truncated toward zero; for example 576.5 px
        // becomes a close offset of -576.
        val closeOffset = (-resources.getDimension(R.dimen.pipi_dp_192)).toInt()
        headerBehaviors.setCloseOffset(closeOffset)
        headerBehaviors.setNestedScrollEnabled(true)
        contentBehaviors.setHeaderViewId(R.id.details_head)
        val headerHeight =
            (this.resources.getDimension(R.dimen.pipi_dp_80)).toInt()
        contentBehaviors.setHeaderHeight(headerHeight)
        // onOpen shows the title and compact follow button and turns refresh off; onClose hides
        // them and turns refresh on.
        headerBehaviors.setCallback(object : HeaderBehavior.OffsetCallback {
            override fun onOpen() {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
            }

            override fun onOffsetChanged(
                isManualOffsetChanged: Boolean, offset: Int, offsetDelta: Int
            ) {
                // Only offset changes that are not manual hide the title row and clear its
                // background.
                if (!isManualOffsetChanged) {
                    findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(
                        Color.TRANSPARENT
                    )
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                }
            }

            override fun onClose() {
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(
                    Color.TRANSPARENT
                )
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(true)
            }
        })

        headerBehaviors.setOffsetListener(object : BehaviorScrollCallbacks.OffsetListener {
            override fun onStart() {
            }

            override fun onIdle() {
            }

            override fun onEnd() {
            }

            override fun onScrolled(
                target: View?, dependency: View?, deltaY: Float, offsetY: Float
            ) {
                // Upward header movement is passed on to the list: an offsetY of -40.7 becomes
                // smoothScrollBy(0, 40), and zero or positive offsets are ignored.
                if (offsetY < 0) {
                    val dyInt = abs(offsetY).toInt()
                    findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollBy(
                        0, dyInt, AccelerateDecelerateInterpolator()
                    )
                }
            }

        })
    }

    /**
     * Throttles follow taps to one every 2000 ms. For example, with lastClickTime 10000 a tap at
     * 11500 shows a toast and returns without resetting the timer, while a tap at 12000 is
     * accepted. The request code is 2 when the detailed follow label equals the decoded text,
     * otherwise 1. The label is not changed here; postFollowState does that later.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        val concernTagId: Int
        concernTagId =
            if (System.currentTimeMillis() - lastClickTime < 2000 && lastClickTime > 0) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return
            } else {
                lastClickTime = System.currentTimeMillis()
                if (StringDecoder.decode("") == findViewById<TextView>(R.id.detailed_follow_state).text) 2 else 1
            }
        homePresenter.followTag(tagId, concernTagId)
    }


    /**
     * Decoded on every access; used as the empty-view text both when page 1 is empty and when page
     * 1 fails.
     */
    private val emptyText: String
        get() = StringDecoder.decode("")


    /**
     * Exceptions from the refresh layout are swallowed, so callers can invoke this in any refresh
     * state.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Restarts paging from the first page, just as the pull-to-refresh listener does.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadPageData()
    }

    /**
     * Text handed to the load-more footer view in initData.
     */
    private val fallbackText: String
        get() = StringDecoder.decode("")

    /**
     * 取消，更新的通知
     *
     * @param mEventObject
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mEventObject: WallpaperClickState) {

        // Only the first item with a matching id is changed, because the loop breaks after it.
        // Only the first true flag applies, checked in the order collect, like, cancel collect,
        // cancel like. For example, collectNum 5 with isClickCol becomes 6 with collectStatus
        // true.
        for ((_, wallPaperBean) in wallPaperListAdapter.data.withIndex()) {
            if (wallPaperBean.id != mEventObject.wallpaperId) {
                continue
            }
            if (mEventObject.isClickCol) {
                wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                wallPaperBean.collectStatus = true
            } else if (mEventObject.isClickLike) {
                wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                wallPaperBean.likeStatus = true
            } else if (mEventObject.isClickCancelCol) {
                wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                wallPaperBean.collectStatus = false
            } else if (mEventObject.isClickCancelLike) {
                wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                wallPaperBean.likeStatus = false
            }
            Tag.logTag(StringDecoder.decode("") + wallPaperBean)
            break
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initData.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        tagId = intent.getIntExtra(EMPTY_STRING_B, -1)
        tagName = intent.getStringExtra(EXTRA_TAG_NAME)
        // tagName.toString() sends the text "null" when the intent had no name.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                tagName.toString(),
            )
        )
        wallPaperListAdapter =
            WallPaperListAdapter(this, wallPaperList, true, showAd = true)
        wallPaperListAdapter.setTopAdTag(AdTag.AD_33025)
        wallPaperListAdapter.setBottomAdTag(AdTag.AD_33018)
        wallPaperListAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this, fallbackText)
        // Sets the load-more preload distance to the same 26 used as the page size.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        // Registers this activity as the presenter's topic callback, so results come back to
        // onTopicLoaded and the other overrides.
        homePresenter.replaceTopicCallback(this)
        // Subscribes onMessageEvent; it stays registered until onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun onTopicLoaded(item: TopicWallPaperBean) {

        // Wallpapers are appended before the header fields are set; a null list leaves the grid
        // and paging unchanged.
        if (item.wallpaperList != null) {
            appendWallPapers(item.wallpaperList!!)
        }
        findViewById<TextView>(R.id.tvTitleName).text = item.tagName
        //关注标签数量
        findViewById<TextView>(R.id.follow_people).text = item.concernCount + StringDecoder.decode("")
        //tag描述信息
        findViewById<TextView>(R.id.details_info).text = item.tagDes
        postFollowState(item.alreadyConcern)

        // The blurred background is posted to the UI thread, and any failure while loading it is
        // ignored.
        runOnUiThread {
            try {
                Glide.with(this@WallPaperListByTagActivity).load(item.bgImgUrl)
                    .transform(
                        ImageTransform.bitmapTransform(
                            BlurTransformation2(
                                applicationContext, 25, 3
                            )
                        )
                    )
                    .into(findViewById<ImageView>(R.id.paper_tag_background))
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onConcernToggled() {
        // Works out the new state from the label now on screen, not from a server value. If the
        // label differs from the decoded text, the tag is shown as followed; otherwise as not
        // followed.
        val isConcernNow = StringDecoder.decode("") != findViewById<TextView>(R.id.detailed_follow_state).text
        postFollowState(isConcernNow)
    }

    fun appendWallPapers(wallPaperList: ArrayList<WallPaperBean>) {
        // A first page replaces the whole list and closes the progress bar and refresh spinner;
        // later pages are appended.
        if (page == 1) {
            AppConfigManager.dismissProgressBar(this) //如果是第一页数据，需要关闭加载框
            finishRefreshing()
            listDataHelper.reset()
            // convertList calls back into addItem for each entry, so the helper must be reset
            // before the page-1 conversion.
            val list = listDataHelper.convertList(wallPaperList) { item, type ->
                listDataHelper.addItem(item, type)
            }
            wallPaperListAdapter.setList(list)
            // Checks the size after conversion, not the size of the raw wallPaperList.
            if (list.size == 0) {
                val view = LayoutInflater.from(this).inflate(
                    R.layout.layout_empty_for_wallpaper_list, null
                )
                (view.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text =
                    emptyText
                wallPaperListAdapter.setEmptyView(view)
            }
        } else {
            wallPaperListAdapter.addData(
                listDataHelper.convertList(wallPaperList) { item, type ->
                    listDataHelper.addItem(item, type)
                })
        }
        // A full page means more may follow. For example, 26 items on page 1 complete the load and
        // set page to 2; 10 items on page 2 end load-more and leave page at 2. An empty first page
        // also ends it.
        if (wallPaperList.size >= pageSize) {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun postFollowState(isConcern: Boolean) {
        // Updates both the detailed and the simple follow button together, with one text and
        // drawable pair for each state, so they always match.
        runOnUiThread {
            if (isConcern) {
                findViewById<TextView>(R.id.detailed_follow_state).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                findViewById<TextView>(R.id.simple_follow_state).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                findViewById<TextView>(R.id.detailed_follow_state).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
                findViewById<TextView>(R.id.simple_follow_state).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        //刷新监听
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // firstLoad is already false by now, so a refresh reloads page 1 without the prompt.
            page = 1
            loadPageData()
        }
        wallPaperListAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), tagName.toString(),
                )
            )
            // The whole adapter data and the tapped position go to the detail screen, so it can
            // page through this same list.
            val wallPapers =
                baseQuickAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.DetailLauncher.open(
                this,
                WallpaperListState(wallPapers, i),
                fromPage = PageTag.SUBJECT_DETAIL_LIST,
            )
            val wallPaperId: Int = wallPapers[i].id
            WallPaperModuleHelper.openDetail(4, wallPaperId)
        }

        //加载更多
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the page number that the last full page left behind.
            loadPageData()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        AnalyticsHelper.track2(
                            StringDecoder.decode(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                null,
                                StringDecoder.decode(""),
                                tagName.toString(),
                            )
                        )
                        val layoutManager =
                            findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                        val lastCompletelyVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // itemCount counts every adapter row, including any footer the adapter
                        // adds. For example, 31 rows give a target position of 30. The second
                        // event fires only when that last row is fully visible and load-more has
                        // ended.
                        val itemCount = layoutManager.itemCount - 1
                        if (lastCompletelyVisibleItemPosition == itemCount && wallPaperListAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsHelper.track2(
                                StringDecoder.decode(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    tagName.toString(),
                                )
                            )
                        }
                    }
                }
            }
        })

    }

    override fun loadPageData() {
        super.loadPageData()
        // Only the first page-1 request shows the prompt; appendWallPapers or onDataLoadError
        // dismisses it.
        if (page == 1 && firstLoad) {
            AppConfigManager.showPrompt(activity = this)
            firstLoad = false
        }
        homePresenter.loadTopicWallPapers(tagId, page, pageSize, 0)

    }

    override fun onDataLoadError(errorCode: Int) {
        // Stops both spinners. Load-more is marked complete rather than ended, and page is
        // unchanged, so the same page can be requested again.
        try {
            finishRefreshing()
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
        // Only a failed first page replaces the grid with the empty view; a failed later page
        // keeps the items already shown.
        if (page == 1) {
            AppConfigManager.dismissProgressBar(this)
            val view = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            (view.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text =
                emptyText
            wallPaperListAdapter.setEmptyView(view)
        }
    }
}
