/*
 * Shows a vertically paging list of community videos, opening at a chosen index, and sends
 * analytics events as the user moves through it. Input comes through a static DataBean that
 * start() stores before launching. initData copies it into position and videoList, and initView
 * needs both already filled. Lifecycle callbacks forward to the adapter's play2, pausePlayback and
 * release2. Each time scrolling settles, reportVisibleItems records the current item and the
 * previously playing one, then updates position and calls playCurrentItem.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {
    var position = 0
    var videoList: ArrayList<VideoCommunityBean> = arrayListOf()

    var adapter: VideoCommunityDetailListAdapter = VideoCommunityDetailListAdapter(this)

    companion object {
        // A static field shared by start() and the launched instance. It is never cleared here, so
        // a launch that skips start() reads whatever DataBean was stored last.
        private var data: DataBean? = null

        // The data is stored before the Intent is built because the Intent carries no extras;
        // initData reads it back.
        fun start(context: Context, data: DataBean) {
            setData(data)
            val i = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(i)
        }

        fun setData(tmp: DataBean?) {
            data = tmp
        }

        fun getData(): DataBean? = data
    }

    /**
     * pos is the starting index into list.
     */
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    override fun onDestroy() {
        super.onDestroy()
        adapter.release2()
    }

    override fun onStart() {
        super.onStart()
        adapter.play2()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlayback()
    }

    override fun initView() {
        super.initView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter
        // The snap helper with a vertical LinearLayoutManager makes each swipe settle on exactly
        // one item.
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(rcvList)
        adapter.setList(videoList)
        // getOrNull means an out-of-range position, such as 5 with a three-item list, shows no
        // preview instead of throwing.
        val bean = videoList.getOrNull(position)
        bean?.let { Glide.with(this).load(it.thumbUrl).into(imgPreView) }
        rcvList?.scrollToPosition(position)
        // The preview image covers the list while it scrolls to position. After 300 ms the image
        // is hidden and the current item is played.
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            adapter.playCurrentItem()
        }, 300)
    }

    override fun bindListeners() {
        super.bindListeners()
        // The close event is tracked only when a current item exists; finish runs either way.
        imgClose.setOnClickListener { view ->
            adapter.getCurrentItemBean()?.let { bean ->
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        page = StringDecoder.decrypt(""),
                        module = StringDecoder.decrypt(""),
                        element = StringDecoder.decrypt(""),
                        action = StringDecoder.decrypt(""),
                        videoId = bean.videoId ?: "",
                        sourceTypes = adapter.joinSourceTypes(bean),
                        configIds = adapter.joinConfigIds(bean)
                    )
                )
            }
            finish()
        }
        // 滑动监听
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting waits until scrolling stops, so intermediate dragging and settling
                // states send nothing.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    reportVisibleItems()
                }
            }
        })
    }

    private fun reportVisibleItems() {
        // 上报当前视频
        adapter.getCurrentItemBean()?.let { bean ->
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    page = StringDecoder.decrypt(""),
                    module = StringDecoder.decrypt(""),
                    action = StringDecoder.decrypt(""),
                    videoId = bean.videoId ?: "",
                    sourceTypes = adapter.joinSourceTypes(bean),
                    configIds = adapter.joinConfigIds(bean)
                )
            )
        }
        // 上报视频播放
        adapter.playingBean?.let { bean ->
            val startTime = bean.startTime
            // endTime is captured once so that the log line and the duration use the same instant.
            val endTime = System.currentTimeMillis()
            Tag.log(StringDecoder.decrypt("") + bean.videoId + StringDecoder.decrypt("") + TimeUtils.millis2String(endTime) + StringDecoder.decrypt("") + TimeUtils.millis2String(startTime))
            // A zero startTime is treated as unset and skipped, as is a clock that has not moved
            // past startTime. Duration is in whole seconds, so a start at 10,000 ms and an end at
            // 12,500 ms gives 2.
            if (startTime != 0L && endTime > startTime) {
                val playTime = (endTime - startTime) / 1000
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        page = StringDecoder.decrypt(""),
                        module = StringDecoder.decrypt(""),
                        element = StringDecoder.decrypt(""),
                        action = StringDecoder.decrypt(""),
                        videoId = bean.videoId ?: "",
                        duration = playTime.toString(),
                        sourceTypes = adapter.joinSourceTypes(bean),
                        configIds = adapter.joinConfigIds(bean)
                    )
                )
            }
        }

        // This throws if no layout manager is set; initView sets one before listeners are expected
        // to fire.
        val layoutManager = rcvList.layoutManager as LinearLayoutManager?
        val itemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        // NO_POSITION occurs when no item fits fully on screen. In that case position is kept and
        // playback is not restarted.
        if (itemPosition == RecyclerView.NO_POSITION) return
        position = itemPosition
        Tag.log(StringDecoder.decrypt("") + position)
        adapter.playCurrentItem()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun getLayoutId(): Int = R.layout.activity_layout_video_community

    override fun initData() {
        super.initData()
        // Without a stored DataBean this falls back to index 0 and an empty list, so initView
        // shows nothing.
        position = getData()?.pos ?: 0
        videoList = getData()?.list ?: arrayListOf()
    }
}
