/*
 * Shows one category's avatars in a three-column grid, paged through HomePresenter, with
 * pull-to-refresh and load-more both feeding fetchData through the shared page counter. Page 1
 * replaces the adapter's list, and later pages append to it. Tapping an item opens
 * AvatarDownloadDialog, and a confirmed download goes to avatarCallback. avatarCallback also
 * pushes count changes back into the adapter's radius mode. Both category and avatarCallback have
 * to be assigned before the view is created for loading and listener registration to take effect.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AnalyticsHelper
import unnamed.AvatarDownloader
import unnamed.AvatarModeListener
import unnamed.StringDecoder
import com.scwang.smart.refresh.layout.api.RefreshLayout

class AvatarListFragment : BaseFragment(),AvatarModeListener{
    /**
     * fetchData returns without requesting anything while this is null; its name is also used as
     * the analytics and event object id.
     */
    var category: CategoryBean? = null
    /**
     * Registered as a listener in onCreateView and unregistered in onDestroyView, so it must be
     * set before the view is created.
     */
    var avatarCallback: AvatarDownloader? = null

    private val homePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * One-based number of the next page to request; it advances only after a full page arrives.
     */
    private var page = 1
    private var pageSize = 10

    override fun getLayoutId() = R.layout.fragment_avatar_personalized_list


    /**
     * For example, with pageSize 10, a response of 10 avatars calls loadMoreComplete and moves
     * page to 2, while 7 avatars call loadMoreEnd and leave page unchanged.
     */
    private fun fetchData() {
        val category = category ?: return
        homePresenter.searchWallPapers(page, pageSize, StringDecoder.decrypt(""), category.code ?: "", { }) { list ->
            val wallPapers = arrayListOf<AvatarBean>()
            // Elements that are not AvatarBean are dropped, so the size check below counts only
            // avatars and can end paging early on a mixed list.
            wallPapers.addAll(list.filterIsInstance<AvatarBean>())

            // Only the first page ends the refresh animation and replaces the adapter's contents;
            // later pages append.
            if (page == 1) {
                val srlAvatar: SmartRefreshLayout = requireView().findViewById(R.id.srlAvatar)
                srlAvatar.finishRefresh()
                adapter.setList(wallPapers)
            } else {
                adapter.addData(wallPapers)
            }
            // A short page is taken to mean no further pages exist.
            if (wallPapers.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Tag.log(StringDecoder.decrypt(""))
        // Lets onAvatarCountChanged update the adapter while the view exists.
        avatarCallback?.registerListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringDecoder.decrypt(""))
        // Unregistering stops count callbacks from reaching an adapter whose view is gone.
        avatarCallback?.unregisterListener(this)
    }


    override fun onAvatarCountChanged(count: Int) {
        // The count is passed to the adapter unchanged as its radius mode.
        adapter.setRadiusMode(count)
    }

    override fun onPageShow() {
        super.onPageShow()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""), category?.name ?: ""
            )
        )
    }

    override fun refreshPage() {
        // Resetting to 1 makes the response replace the list instead of appending to it.
        page = 1
        fetchData()
    }

    override fun initView() {
        super.initView()
        val srlAvatar: SmartRefreshLayout = requireView().findViewById(R.id.srlAvatar)
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        val rvAvatar = requireView().findViewById<RecyclerView>(R.id.rvAvatar).apply {
            layoutManager = GridLayoutManager(this@AvatarListFragment.context, 3)
            adapter = this@AvatarListFragment.adapter
        }
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only on SCROLL_STATE_IDLE sends one event each time scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""), category?.name ?: ""
                        )
                    )
                    // Extra report when the last item is fully shown and no more pages remain
                    (requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager as GridLayoutManager).apply {
                        // With 30 items, this fires only when position 29 is fully visible and
                        // load-more has already reached End.
                        if (findLastCompletelyVisibleItemPosition() == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""), category?.name ?: ""
                                )
                            )
                        }
                    }
                }
            }
        })

        // Falls back to mode 0 when no callback is set.
        adapter.setRadiusMode(avatarCallback?.getRadiusMode() ?: 0)
    }

    override fun initListener() {
        super.initListener()
        val srlAvatar: SmartRefreshLayout = requireView().findViewById(R.id.srlAvatar)
        // A pull-to-refresh goes through refreshPage, so it always reloads page 1.
        srlAvatar.setOnRefreshListener { onRefresh(it) }
        adapter.setOnItemClickListener { adapter, view, position ->
            val avatarBean = adapter.getItem(position) as? AvatarBean ?: return@setOnItemClickListener
            val eventHelper = EventHelper().apply {
                bean = avatarBean
                actionType = 14
                beanType = StringDecoder.decrypt("")
                fromPage = StringDecoder.decrypt("")
                objectId = category?.name ?: ""
            }
            // The dialog gets the current radius mode; the download starts only from its confirm
            // callback and is skipped when avatarCallback is null.
            AvatarDownloadDialog.show(requireContext(), avatarBean, eventHelper, this.adapter.getRadiusMode()) {
                avatarCallback?.let { callback ->
                    callback.startDownload(requireActivity(), avatarBean, eventHelper)
                }
            }
        }
        // Load-more requests whatever page the previous full response advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener { requestFetchData() }
    }

    private fun requestFetchData() {
        fetchData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        refreshPage()
    }
}
