/*
 * Shows one category's wallpaper grid inside a home tab: the presenter is asked for a page by
 * category id, page number, page size and media type, and answers through showHomeItems, which
 * replaces or appends adapter data and advances currentPage. Pull-to-refresh resets the page to 1
 * and the adapter's load-more hook asks for the next page, so currentPage is the cursor shared by
 * requests and results. A tap opens a detail preview for item types 0 to 2 or a tag list for type
 * 6. EventBus click events update like and collect counts on the matching item. Views are looked
 * up through a per-id cache that is cleared when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.ChannelWhitelist
import unnamed.HomeFootProvider
import unnamed.HomeTabView
import unnamed.ListPreloader
import unnamed.MakeType
import unnamed.MediaPicker
import unnamed.StringDecoder
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

class NatureHomeItemFragment : BaseFragment(), HomeTabView {

    /**
     * Sum of vertical scroll in pixels, compared with rootHeight to toggle the top button; only
     * the top button's click handler sets it back to 0.
     */
    var scrollY = 0
    var scrollTotal = 0
    var category: CategoryBean? = null
    /**
     * Set after layout by the post in initData; until then it is 0, so any downward scroll shows
     * the top button.
     */
    var rootHeight: Int = 0
    /**
     * 0 picks videos and 1 picks images in the header flow; it is also sent to the presenter, the
     * detail screen and analytics.
     */
    var mediaType: Int = 0
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    lateinit var presenter: HomePresenter
    /**
     * Filled lazily by findCachedView and emptied in onDestroyView, because cached views belong to
     * the view hierarchy that was destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Each page goes through buildList, whose callback forwards to addAd; it is reset before page
     * 1 so each refresh starts from an empty state.
     */
    var listHelper = ListDataHelper()

    // Two columns on the two matching channels, three everywhere else
    private val spanCount: Int
        get() {
            val channel = ChannelWhitelist.getChannelId()
            return if (channel == StringDecoder.decrypt("") || channel == StringDecoder.decrypt("")) 2 else 3
        }


    /**
     * Stores the category in the field and also in arguments, so initData can restore it when the
     * fragment is recreated; chaining withCategory(c).withMediaType(1) leaves one Bundle with both
     * keys because each call reuses the existing arguments.
     */
    fun withCategory(category: CategoryBean?) = this.also {
        this.category = category
        arguments = (arguments ?: Bundle()).apply { putSerializable("category", category) }
    }

    fun withMediaType(type: Int) = this.also {
        mediaType = type
        arguments = (arguments ?: Bundle()).apply { putInt("mediaType", type) }
    }

    /**
     * Backing list given to the adapter at construction; after that, setNewData and addData work
     * on the adapter's data.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    var currentPage = 1
    /**
     * Also used as the load-more preload count and as the full-page test in showHomeItems.
     */
    var pageSize = 26

    override fun initData() {
        super.initData()
        // Values in arguments replace the fields; mediaType keeps its current value when the key
        // is missing.
        arguments?.let { category = it.getSerializable("category") as CategoryBean?; mediaType = it.getInt("mediaType", mediaType) }
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        adapter.loadMoreModule.loadMoreView = HomeFootProvider(requireContext())
        // With the preload count equal to pageSize, the next page is requested while roughly one
        // page of items is still unseen.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        (findCachedView(R.id.rootView) as ConstraintLayout?)?.post {
            rootHeight = (findCachedView(R.id.rootView) as ConstraintLayout?)?.height ?: 0
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // First fetch uses currentPage, which is 1 until a full page has arrived.
        loadTabData()
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.srlHomeTab) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))

        // spanCount is read only once, here, so a channel change takes effect only when the views
        // are created again.
        val layoutManager = GridLayoutManager(context, spanCount)
        (findCachedView(R.id.listHomeTab) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.listHomeTab) as RecyclerView).adapter = adapter
        addHeaderView()
    }

    private fun addHeaderView() {
        // The header is added only when both the app type and the category name match; in every
        // other case the list has no header.
        if (AppConfig.getAppType() != StringDecoder.decrypt("")) return
        if (category?.name != StringDecoder.decrypt("")) return
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)
        view.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            requestPermissionAndMake()
        }
        adapter.addHeaderView(view)
    }

    private fun requestPermissionAndMake() {
        PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionResultCallback {
            // A denied permission does nothing, so the picker never opens.
            override fun onDenied() {}

            override fun onGranted() {
                val makeCallback = { request: MediaPicker.PickRequest ->
                    startMakeActivities(request.type, request.classStr, request.list)
                }
                // A mediaType other than 0 or 1 opens no picker.
                if (mediaType == 0) {
                    MediaPicker.pickVideos(StringDecoder.decrypt(""), requireActivity(), MakeVideoActivity::class.java, makeCallback)
                }else if (mediaType == 1) {
                    MediaPicker.pickImages(StringDecoder.decrypt(""), requireActivity(), MakePictureActivity::class.java, makeCallback)
                }
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.srlHomeTab) as SmartRefreshLayout).setOnRefreshListener { refreshTabData() }
        ListPreloader.bind(findCachedView(R.id.listHomeTab) as RecyclerView)
        (findCachedView(R.id.listHomeTab) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up, so scrollY
                // follows the net offset from the last reset.
                scrollY += dy
                scrollTotal += dy

                // Show the back-to-top button once scrolled past twice the root height
                if (scrollY > rootHeight * 2) {
                    (findCachedView(R.id.imgHomeListTop) as ImageView?)?.visibility = View.VISIBLE
                } else {
                    (findCachedView(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
                }
            }
        })

        (findCachedView(R.id.imgHomeListTop) as ImageView).setOnClickListener {
            // Reset so that counting starts again from the top after the jump to position 0.
            scrollY = 0
            (findCachedView(R.id.listHomeTab) as RecyclerView).scrollToPosition(0)
            (findCachedView(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
        }

    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position -> handleItemClick(adapter, view, position) }
        // Requests the page that showHomeItems last advanced currentPage to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTabData()
        }
    }

    private fun refreshTabData() {
        // Page 1 makes showHomeItems replace the list instead of appending to it.
        currentPage = 1
        loadTabData()
    }

    private fun loadTabData() {
        // Nothing is requested while category is null.
        category?.let {
            presenter.loadHomeItems(it.id, currentPage, pageSize, mediaType, category?.name)
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Ignores a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        // The position indexes the adapter data, which holds both wallpapers and tag entries.
        val list = adapter.data as ArrayList<WallPaperBean>
        val bean = list[i]
        // Item types other than 0, 1, 2 and 6 do nothing.
        when (bean.type) {
            0, 1, 2 -> {
                val wallpaperListState = buildPreviewData(list, i)
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(if (mediaType != 0) "" else ""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    category?.name ?: ""))
                DetailPresenter.launch(requireContext(), wallpaperListState, pageTag = PageTag.MAIN, category = category, mediaType = mediaType)
                WallPaperModuleHelper.showDetail(4, list[i].id)
            }
            6 -> {
                // The template turns a null tagName into the text "null".
                val tagName = "${bean.tagName}"
                // Media types other than 0 and 1 send an empty content type.
                val contentType = if (mediaType == 0) {
                    StringDecoder.decrypt("")
                } else if (mediaType == 1) {
                    StringDecoder.decrypt("")
                } else {
                    ""
                }
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    tagName,
                    contentType = contentType))
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decrypt(""), bean.id)
                intent.putExtra(StringDecoder.decrypt(""), bean.tagName)
                startActivity(intent)
            }
        }
    }

    /**
     * Keeps only items of types 0 to 2 and finds the clicked item among them. Example: data [A
     * type 0, B type 6, C type 1] with index 2 gives the list [A, C] and position 1. If ids
     * repeat, the last match wins; position stays 0 if there is no match, which cannot happen here
     * because only types 0 to 2 reach this method.
     */
    private fun buildPreviewData(dataList: ArrayList<WallPaperBean>, index: Int): WallpaperListState {
        val clickedItem = dataList[index]
        val wallpaperList = ArrayList<WallPaperBean>().apply {
            dataList.forEach {
                if (it.type == 0
                    || it.type == 1
                    || it.type == 2
                ) {
                    add(it)
                }
            }
        }
        var position = 0
        wallpaperList.forEachIndexed { i, item ->
            if (item.id == clickedItem.id) {
                position = i
            }
        }
        return WallpaperListState(wallpaperList, position)
    }

    override fun showHomeItems(list: ArrayList<WallPaperBean>) {
        // The first page replaces everything, including any earlier empty view state, and stops
        // the refresh spinner.
        if (currentPage == 1) {
            finishRefreshSafely()

            listHelper.reset()

            adapter.setNewData(listHelper.buildList(list) { bean, type ->
                listHelper.addAd(
                    bean,
                    type
                )
            })

            // The empty view is set only for an empty first page; any failure while inflating it
            // is ignored.
            if (list.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringDecoder.decrypt(""))
                    adapter.setEmptyView(emptyView)
                } catch (e: java.lang.Exception) {
                }
            }

        } else {
            adapter.addData(listHelper.buildList(list) { bean, type ->
                listHelper.addAd(
                    bean,
                    type
                )
            })
        }
        // Tested against the raw page size before any extra items are added. Example: a page of 26
        // calls loadMoreComplete and moves currentPage from 1 to 2; a later page of 10 ends
        // load-more and leaves currentPage at 2.
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        }
    }

    override fun showRecommendInfo(info: HomeDayRecommendInfo) {
    }

    /**
     * currentPage is not changed, so the next load-more retries the same page.
     */
    override fun showHomeError(code: Int) {
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    /**
     * Only successful lookups are cached, so a lookup made before the view exists returns null and
     * is retried on the next call.
     */
    override fun findCachedView(id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = view?.findViewById(id)
            if (cacheView != null) {
                viewCache[id] = cacheView
            }
        }
        return cacheView
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun getLayoutId() = R.layout.layout_fragment_home_tab_nature


    /**
     * Updates only the first item whose id matches. The flags are checked in the order collect,
     * like, cancel collect, cancel like. Only bean fields change, so rows show the new counts the
     * next time they are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (it in list) {
            if (it.id != event.wallpaperId) {
                continue
            }
            if (event.isClickCol) {
                it.collectNum = it.collectNum + 1
                it.collectStatus = true
            } else if (event.isClickLike) {
                it.likeNum = it.likeNum + 1
                it.likeStatus = true
            } else if (event.isClickCancelCol) {
                it.collectNum = it.collectNum - 1
                it.collectStatus = false
            } else if (event.isClickCancelLike) {
                it.likeNum = it.likeNum - 1
                it.likeStatus = false
            }
            Tag.log(StringDecoder.decrypt("") + it)
            break
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration covers the fragment's whole life from onCreate to onDestroy, which is
        // longer than the view's life.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun finishRefreshSafely() {
        try {
            (findCachedView(R.id.srlHomeTab) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun isDefaultCategory(): Boolean = category?.defaultShow == true && mediaType == 0


    /**
     * Starts one activity for each picked item. The video and picture branches build the same
     * parameters, and a type that matches neither starts nothing.
     */
    private fun startMakeActivities(type: Int, targetActivity: Class<*>, list: ArrayList<LocalMedia>) {
        val context = activity
        if (type == MakeType.getVideoType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters()
                parameters.setId(it.id.toString())
                parameters.setPath(it.path)
                parameters.setName(buildFileName(it.id, it.mimeType))
                parameters.setSize(it.size)
                parameters.setMimeType(it.mimeType)
                val intent = Intent(context, targetActivity)
                intent.putExtra(StringDecoder.decrypt(""), parameters)
                startActivity(intent)
            }
        } else if (type == MakeType.getPictureType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters()
                parameters.setId(it.id.toString())
                parameters.setPath(it.path)
                parameters.setName(buildFileName(it.id, it.mimeType))
                parameters.setSize(it.size)
                parameters.setMimeType(it.mimeType)
                val intent = Intent(context, targetActivity)
                intent.putExtra(StringDecoder.decrypt(""), parameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the name as id, underscore, device id, separator, current millis, separator,
     * extension. For example, id 42 starts with "42_". A mime type with no known extension appends
     * "null", because StringBuffer appends a null String as that text.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        return StringBuffer().append(id.toString() + "_")
                .append(DeviceInformation.getDeviceId())
                .append(StringDecoder.decrypt("")).append(System.currentTimeMillis())
                .append(StringDecoder.decrypt("")).append(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)).toString()
    }
}
