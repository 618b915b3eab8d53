/*
 * Shows a bottom popup with a two-column grid of recommended wallpapers that are fetched from a
 * server page by page and appended as the user scrolls. onCreate sets up the grid, registers the
 * close and load-more listeners, then requests the first page. Each successful response is parsed
 * into a WallPaperBean list and handed to renderList, which replaces or appends items and advances
 * pageNo. Tapping an item's add button posts that single wallpaper over EventBus after a count
 * check, with a progress indicator shown for one second.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_remommend_wallpaper.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AnalyticsHelper
import unnamed.ApiCallbacks
import unnamed.AppConfigManager
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder
import unnamed.WallPaperList
import java.util.ArrayList

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    /**
     * Next page to request. It starts at 1 and only renderList increments it, and only after a
     * full page has arrived.
     */
    var pageNo = 1
    /**
     * Sent as the requested page size and reused in renderList as the threshold for deciding
     * whether more pages exist.
     */
    var pageSize = 100
    /**
     * Lazy, so initRecyclerView, bindListeners and renderList all share one adapter instance.
     */
    val adapter by lazy { Adapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    /**
     * Order matters: the adapter must be attached and the load-more listener registered before the
     * first loadData response reaches renderList.
     */
    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        bindListeners()
        loadData()
    }

    private fun initRecyclerView() {
        rcvList.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    private fun bindListeners() {
        imgClose.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Button = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt("")))
            dismiss()
        }
        // Each load-more request reuses loadData with the current pageNo, which renderList has
        // already advanced after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt("")))
    }

    /**
     * Sends pageNo, pageSize and a constant 0 as a JSON body. On success, one string field of the
     * response is parsed as a wallpaper list. A null response leaves the list as it is.
     */
    private fun loadData() {
        val url = StringDecoder.decrypt("")
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), pageNo)
        json.put(StringDecoder.decrypt(""), pageSize)
        json.put(StringDecoder.decrypt(""), 0)
        EventTracker().sendRequest(json, url, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                json?.let {
                    val data = it.optString(StringDecoder.decrypt(""))
                    // GsonUtils.getListType gives the generic ArrayList<WallPaperBean> type that
                    // Gson needs to build typed elements rather than maps.
                    val listData: ArrayList<WallPaperBean> = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                    renderList(listData)
                }
            }

            override fun onFailure(error: JSONObject?) {

            }
        })
    }

    private fun renderList(data: ArrayList<WallPaperBean>) {
        // The first page replaces the adapter contents, and an empty first page also installs an
        // empty view. Later pages are appended.
        if (pageNo == 1) {
            adapter.setNewInstance(data)
            if (data.size == 0) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decrypt("")
                adapter.setEmptyView(emptyView)
            }

        } else {
            adapter.addData(data)
        }

        // A page at least as large as pageSize means more may follow. With pageSize 100, a reply
        // of 100 items marks loading complete and moves pageNo from 1 to 2. A reply of 40 items
        // calls loadMoreEnd and keeps pageNo where it is.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Implementing LoadMoreModule is what makes adapter.loadMoreModule available to the dialog.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            // Loads the resized image URL of the bean into the cover view.
            Glide.with(context).load(bean.reSizeImg).into(imgCover)
            val add = holder.itemView.findViewById<TextView>(R.id.tvAdd)
            add.setOnClickListener {
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Button = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt(""), Resource_ID = bean.id.toString()))
                // Proceeds only when checkCount(1) returns true. The bean is then wrapped in a
                // one-element list for the posted WallPaperList.
                if (MulticlassWallpaperAct.checkCount(1)) {
                    AppConfigManager.showProgressBar(StringDecoder.decrypt(""))
                    EventBus.getDefault().post(WallPaperList(arrayListOf(bean)))
                    // After 1000 ms on the main thread, the toast is shown and the progress bar
                    // dismissed, whatever any EventBus subscriber did.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                        AppConfigManager.dismissProgressBar()
                    }, 1000)
                }
            }
        }
    }
}
