/*
 * Shows a two-column grid of community videos fetched in pages of pageSize through
 * VideoCommunityPresenter. Pull-to-refresh restarts from page 1, and load-more calls postData with
 * the current page. handleData replaces the list on page 1, appends otherwise, and advances page
 * only after a full page. ListDataEventHelper watches the adapter and calls trackEvent for each
 * item it reports. Start, back, scroll-idle and item clicks each send an event through
 * AnalyticsHelper.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import kotlinx.android.synthetic.main.activity_video_community_list.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 视频社区-视频列表
 */
class VideoCommunityListAct : BaseActivity() {

    /**
     * Page the next postData requests; only resetAndFetch and handleData change it.
     */
    var page = 1
    var pageSize = 10
    var listDataHelper = ListDataEventHelper()

    var adapter = VideoCommunityListAdapter()

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    VideoCommunityListAct::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                cartId = StringDecoder.decode(""),
                adjId = StringDecoder.decode(""),
                videoType = StringDecoder.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        srlVideoCommunity.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter

        // The page requested here was already advanced by handleData after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    cartId = StringDecoder.decode(""),
                    adjId = StringDecoder.decode(""),
                    videoId = StringDecoder.decode(""),
                    videoType = StringDecoder.decode("")
                )
            )
            finish()
        }
        srlVideoCommunity.setOnRefreshListener {
            resetAndFetch()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state sends the event, so one scroll reports once, when it stops,
                // rather than on each state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            cartId = StringDecoder.decode(""),
                            adjId = StringDecoder.decode(""),
                            videoType = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val dataList = ArrayList(adapter.data)
            if (position < dataList.size) {
                val bean = dataList[position]
                AnalyticsHelper.track2(
                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        cartId = StringDecoder.decode(""),
                        adjId = StringDecoder.decode(""),
                        videoId = StringDecoder.decode(""),
                        videoType = StringDecoder.decode(""),
                        from = bean.videoId ?: ""
                    )
                )
            }
            VideoCommunityDetailAct.start(
                this@VideoCommunityListAct,
                VideoCommunityDetailAct.DataBean(position, dataList)
            )
        }
        // The helper calls back with each bean it reports, and that bean's beanId becomes the from
        // parameter.
        listDataHelper.attach(adapter) { bean ->
            trackEvent(bean.beanId)
        }
    }

    fun trackEvent(videoId: String) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                cartId = StringDecoder.decode(""),
                adjId = StringDecoder.decode(""),
                videoId = StringDecoder.decode(""),
                videoType = StringDecoder.decode(""),
                from = videoId
            )
        )
    }

    // 重置并拉取最新数据
    private fun resetAndFetch() {
        // Clearing reported ids first lets items shown after the refresh be reported again.
        listDataHelper.clearReportedIds()
        page = 1
        postData()
    }

    override fun postData() {
        super.postData()
        VideoCommunityPresenter.fetchVideoList(page, pageSize) {
            // A null result goes to refreshPlaceholder, which leaves page, the list and the
            // refresh header unchanged.
            if (it == null) {
                refreshPlaceholder()
            } else {
                handleData(it)
            }
        }
    }

    private fun refreshPlaceholder() {

    }

    private fun handleData(dataList: ArrayList<VideoCommunityBean>) {
        if (page == 1) {
            srlVideoCommunity?.finishRefresh()
            adapter.setList(dataList)
            // The 100 ms delay runs the visibility report after the new list has been handed to
            // the RecyclerView, not in the same call.
            rcvList?.postDelayed({
                listDataHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(dataList)
        }

        // A full page means more may exist. With pageSize 10, receiving 10 items moves page from 1
        // to 2 and keeps load-more on. Receiving 7 ends loading and leaves page as it was.
        if (dataList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initData() {
        super.initData()
    }
}
