/*
 * Shows a paged, two-column grid of text lock-screen wallpapers with pull-to-refresh and
 * load-more, and opens a detail screen when an item is tapped. `bindListeners` sends each view
 * event to a companion handler that takes the activity. `loadWallPapers` asks `HomePresenter` for
 * page `page`, and the reply arrives in `performTextLockListData` or `onLoadError`. `page` is the
 * shared state that decides whether a reply replaces or extends the list. `adapter` is `lateinit`
 * and is only set in `initView`, so `initView` must run before `initRecyclerView` and
 * `bindListeners`.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperListView4
import unnamed.WallpaperListState
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TextLockMainActivity : BaseActivity(), WallPaperListView4 {

    /**
     * Next page to request. Page 1 replaces the list and later pages append to it. It only
     * advances after a full page arrives, so a failed or short load asks for the same page again.
     */
    private var page = 1
    /**
     * Reset on every first-page load, so ad placement starts over when the list is rebuilt.
     */
    private val dataHelper = ListDataHelper()
    private lateinit var adapter: WallPaperListAdapter

    private var wallPapers: ArrayList<WallPaperBean> = ArrayList()

    companion object {
        private fun onCloseClick(activity: TextLockMainActivity, view: View?) {
            activity.trackEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), "")
            activity.finish()
        }

        // Resetting to 1 makes the reply go through the `setList` branch, which replaces the list
        // instead of appending to it.
        private fun onRefresh(activity: TextLockMainActivity, layout: RefreshLayout) {
            activity.page = 1
            activity.loadWallPapers()
        }

        private fun onSettingClick(activity: TextLockMainActivity, view: View?) {
            activity.trackEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), "")
            TextLockParameterActivity.start(activity)
        }

        private fun onTutorialClick(activity: TextLockMainActivity, view: View?) {
            activity.trackEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), "")
            CourseDialogHelper.showAssorted(activity)
        }

        // Requests the current `page` again, which is the one that failed.
        private fun onRetryClick(activity: TextLockMainActivity, view: View?) {
            activity.loadWallPapers()
        }

        private fun onLoadMore(activity: TextLockMainActivity) {
            activity.loadWallPapers()
        }

        // Adapter data can hold items whose type is outside 0–2. `buildPreviewData` drops those
        // and maps `position` to the index in the filtered list. If the item is null, `"" + null`
        // makes the label "null".
        private fun onItemClick(activity: TextLockMainActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val wallpapers = activity.adapter.data
            val eventLabel = "" + (activity.adapter.data[position]?.id)
            activity.trackEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), eventLabel)
            // Only the list is copied; the beans are shared, so the `isClick` flag set inside is
            // cleared again before returning.
            val data = activity.buildPreviewData(ArrayList(wallpapers), position)
            DetailPresenter.DetailLauncher.startDetail(activity, data, pageTag = PageTag.TEXT_LOCK_LIST_VIEW, type = 0, targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)
            // Uses the unfiltered index, which is the same position the user tapped.
            WallPaperModuleHelper.reportClick(4, wallpapers[position].id)
        }
    }


    override fun initRecyclerView() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.textLockRecycler).layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.textLockRecycler).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun bindListeners() {
        val activity = this

        findViewById<ImageView>(R.id.close).setOnClickListener { view -> onCloseClick(activity, view) }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener { layout -> onRefresh(activity, layout) }
        findViewById<Group>(R.id.textLockSetting).setGroupClickListener { view -> onSettingClick(activity, view) }
        findViewById<Group>(R.id.tutorial).setGroupClickListener { view -> onTutorialClick(activity, view) }
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener { view -> onRetryClick(activity, view) }

        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore(activity) }

        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(activity, adapter, view, position) }

        // Sends a tracking event each time a scroll settles to idle.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    trackEvent("", StringDecoder.decrypt(""), "")
                }
            }
        })
    }

    override fun loadWallPapers() {
        HomePresenter(this).loadWallPapers(page)
    }

    /**
     * Example: on page 1 a reply of 20 items replaces the list, `page` becomes 2 and load-more
     * stays open. A later reply of 7 items is appended, load-more ends, and `page` stays 2.
     */
    override fun performTextLockListData(walls: ArrayList<WallPaperBean>) {
        finishRefreshSafely()
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.withAds(walls) { item, adTag ->
                dataHelper.bindAd(item, adTag)
            })
        } else {
            adapter.addData(dataHelper.withAds(walls) { item, adTag ->
                dataHelper.bindAd(item, adTag)
            })
        }
        // 20 is treated as a full page, so any shorter reply marks the last page.
        if (walls.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful reply hides the no-network view, including one that follows a retry.
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A first-page failure shows the no-network view, whose tap triggers a retry. A later-page
     * failure calls `loadMoreComplete`, so scrolling can request the same page again.
     */
    override fun onLoadError(request_type: Int) {
        finishRefreshSafely()
        if (page == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initView() {
        adapter = WallPaperListAdapter(this, wallPapers, type = 0)
        adapter.setTopAdTag(AdTag.AD_33030)
        adapter.setBottomAdTag(AdTag.AD_33031)
        adapter.setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)

        // `preLoadNumber` 10 starts the next load when 10 items remain before the end of the list.
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(
            applicationContext,
            StringDecoder.decrypt("")
        )
        adapter.loadMoreModule.preLoadNumber = 10
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_main

    override fun onStart() {
        super.onStart()
        trackEvent("", StringDecoder.decrypt(""), "")
    }

    /**
     * `toString` on a null argument sends the text "null", not an empty value.
     */
    private fun trackEvent(element_code: String?, element_name: String?, diy_data: String?) {
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                element_code.toString(), element_name.toString(),
                diyData = diy_data.toString()
            )
        )
    }

    /**
     * Called on both success and error, so the refresh header always stops spinning.
     */
    private fun finishRefreshSafely() {
        try {
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (ignored: Exception) {
            // 结束刷新时的异常直接忽略
        }
    }

    /**
     * Builds the preview list from items of type 0, 1 or 2 and finds where the tapped item lands
     * in it. Example: types [0, 5, 1, 2] with position 2 give a three-item list, and the tapped
     * item sits at index 1. If the tapped item's type is outside 0–2, it is not in the list and
     * `pos` stays 0.
     */
    private fun buildPreviewData(walls: ArrayList<WallPaperBean>, position: Int): WallpaperListState {
        // `isClick` marks the tapped bean so its new index can be found after filtering.
        walls[position].isClick = true
        val mWallpaperList = ArrayList<WallPaperBean>()
        for (item in walls) {
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                mWallpaperList.add(item)
            }
        }
        var pos = 0
        for (p in mWallpaperList.indices) {
            if (mWallpaperList[p].isClick) {
                pos = p
                break
            }
        }
        // Cleared so the shared bean does not stay marked for the next tap.
        walls[position].isClick = false
        return WallpaperListState(mWallpaperList, pos)
    }

}
