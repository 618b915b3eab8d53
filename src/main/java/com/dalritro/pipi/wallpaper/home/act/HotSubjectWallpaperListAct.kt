/*
 * Shows a vertically scrolling, pull-to-refresh, paged list of tag groups, each holding
 * wallpapers, and keeps their like and collect counts in step with events posted on EventBus.
 * initData creates the presenter, hands it this activity as the HotListView callback and registers
 * for events. loadPageData asks for page `page` of `pageSize` groups, and each loaded page comes
 * back through showList, which replaces or appends the adapter data and decides whether more pages
 * exist. Refresh resets `page` to 1 before loading, while load-more reuses the current `page`.
 * Analytics events are sent on opening, whenever scrolling stops and on header tag clicks.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.HotListView
import unnamed.StringDecoder
import unnamed.WallpaperClickState

class HotSubjectWallpaperListAct : BaseActivity(), HotListView {

    /**
     * Stays null until initData runs, so the safe calls below do nothing before then.
     */
    var presenter: HomePresenter? = null
    /**
     * Next page to request: starts at 1, goes back to 1 on refresh, and showList raises it only
     * after a full page arrives.
     */
    var page = 1
    /**
     * Number of groups asked for per request; showList also compares each result against it to
     * tell whether another page may exist.
     */
    var pageSize = 4

    var adapter = HotSubjectAdapter(this)
    private var headerAdapter: HotListHeaderAdapter = HotListHeaderAdapter()

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list4_hot
    override fun shouldFitStatusBar(): Boolean = false

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        // A blank View is added as the first header row above the groups.
        adapter.addHeaderView(View(this))
        rcvList4Tag.run {
            layoutManager = LinearLayoutManager(this@HotSubjectWallpaperListAct, RecyclerView.VERTICAL, false)
            adapter = this@HotSubjectWallpaperListAct.adapter
        }
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener { onBackPressed() }
        srl.setOnRefreshListener { resetAndLoad() }
        // Requests the current `page`, which showList already moved forward after the previous
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener { presenter?.loadTagGroupList(0, page, pageSize) }

        // Logs the clicked tag's name to analytics, then opens the per-tag wallpaper list with the
        // group's id and name as extras.
        headerAdapter.setOnItemClickListener { clickedAdapter, _, position ->
            val item = clickedAdapter.data[position] as TagGroupBean
            val eventName = StringDecoder.decrypt("")
            AnalyticsHelper.track2(
                eventName,
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    popupType = StringDecoder.decrypt(""),
                    wallpaperName = item.name.toString()
                )
            )
            startActivity(
                Intent(this, WallPaperListByTagActivity::class.java).apply {
                    putExtra(StringDecoder.decrypt(""), item.id)
                    putExtra(StringDecoder.decrypt(""), item.name)
                }
            )
        }

        // Sends one analytics event each time the list comes to rest.
        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val evt = StringDecoder.decrypt("")
                    AnalyticsHelper.track2(
                        evt,
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            popupType = StringDecoder.decrypt("")
                        )
                    )
                }
            }

        })
    }

    override fun initData() {
        super.initData()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                popupType = StringDecoder.decrypt("")
            )
        )
        // Paired with the unregister in onDestroy, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.replaceTagGroupCallback(this)
    }

    override fun loadPageData() {
        super.loadPageData()
        presenter?.loadTagGroupList(0, page, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Mirrors a like or collect change onto matching wallpapers in every loaded group, then
     * redraws the whole list. The first true flag wins, in the order collect, like, cancel
     * collect, cancel like; for example, isClickLike on a wallpaper with likeNum 5 sets it to 6
     * and likeStatus to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qo: WallpaperClickState) {
        adapter.data.forEach {
            // Groups with a null wallpaper list are skipped.
            val target = it.list ?: return@forEach
            for (wallpaper in target) {
                if (wallpaper.id == qo.wallpaperId) {
                    when {
                        qo.isClickCol -> {
                            wallpaper.collectNum++
                            wallpaper.collectStatus = true
                        }

                        qo.isClickLike -> {
                            wallpaper.likeNum++
                            wallpaper.likeStatus = true
                        }

                        qo.isClickCancelCol -> {
                            wallpaper.collectNum--
                            wallpaper.collectStatus = false
                        }

                        qo.isClickCancelLike -> {
                            wallpaper.likeNum--
                            wallpaper.likeStatus = false
                        }
                    }
                    // Only the first match inside a group is updated; the search then moves on to
                    // the next group, so the same id in two groups is updated in both.
                    break
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun showList(list: ArrayList<TagGroupBean>) {
        // Each group gets a trailing item of type 4
        list.forEach {
            // A group with a null list gets no trailing item.
            val wallpapers = it.list ?: return@forEach
            wallpapers.add(
                WallPaperBean(
                    4
                )
            )
        }
        // The first page replaces all data, with the placeholder group added, and stops the
        // refresh animation; later pages are appended without a placeholder.
        if (page == 1) {
            srl?.finishRefresh()
            adapter.setList(insertPlaceholderGroup(list))
        } else {
            adapter.addData(list)
        }
        // A full page, for example 4 groups with pageSize 4, moves `page` from 1 to 2; a shorter
        // page ends load-more. On page 1 the size is counted after insertPlaceholderGroup has
        // added to this same list, so 3 loaded groups count as 4.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    // Without VIP, a group of type 1 is added at the third position (or at the end of shorter lists)
    private fun insertPlaceholderGroup(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // An empty list gets no placeholder. With 5 groups the placeholder goes in at index 2,
        // becoming the third of 6; with 2 groups it is appended as the third.
        val shouldInsert = AppConfigManager.hasAnyVip().not() && list.size != 0
        if (shouldInsert) {
            if (list.size < 3) {
                list.add(TagGroupBean(1))
            } else {
                list.add(2, TagGroupBean(1))
            }
        }
        // Returns the same list instance that was changed in place.
        return list
    }

    override fun onNoData(list: ArrayList<TagGroupBean>) {

    }

    override fun onRequestFinished(code: Int) {
        // Stops the refresh animation whatever the code is.
        srl?.finishRefresh()
    }

    private fun resetAndLoad() {
        // Page must be reset first, because loadPageData requests whatever `page` currently holds.
        page = 1
        loadPageData()
    }

    /**
     * Builds a header whose inner list lays out headerAdapter's tags in rows that wrap from the
     * start edge, and adds it above the groups.
     */
    private fun initHeader() {
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_wallpaper_list_for_hot_list, null)

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.run {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        headerView.rcvListHot.run {
            this.layoutManager = layoutManager
            this.adapter = headerAdapter
        }
        adapter.addHeaderView(headerView)
    }
}
