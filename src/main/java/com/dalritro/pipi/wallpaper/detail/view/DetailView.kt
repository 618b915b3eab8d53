/*
 * Runs the wallpaper detail screen as a vertical RecyclerView that snaps one page at a time.
 * attach loads the presenter's list and start position, picks an adapter by page tag, wallpaper
 * type, login state and app style, and gives both the adapter and the context to the shared
 * DetailVideoController. That controller keeps per-position holders and plays the visible page. A
 * scroll listener turns each settled swipe into the new current position, analytics, playback and,
 * every few swipes, an interstitial. EventBus handlers update like and collect counts, react to
 * set-wallpaper results and show guide dialogs and ads; all except the like/collect handler act
 * only while this instance's session is current and its activity is on top. attach expects
 * setPresenter to have run already, and onDestroy undoes the registration, the playback and any
 * pending retries.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AdContainer
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.ChangeResult
import unnamed.DetailVideoController
import unnamed.DetailViewContract
import unnamed.DialogBuilder
import unnamed.FadeWidget
import unnamed.ForegroundAdController
import unnamed.IntBox2
import unnamed.LifecycleIntentReceiver
import unnamed.NatureServiceHolder
import unnamed.PageTagUtils
import unnamed.PauseEvent
import unnamed.StatContentType
import unnamed.StatEvent
import unnamed.StatReporter
import unnamed.StatSource
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.Tag2
import unnamed.WallPaperSelection
import unnamed.WallpaperClickState
import unnamed.AdDismissedEvent

/*
 * 壁纸详情（大图）页的 View 实现
 */
class DetailView : DetailViewContract {

    /**
     * Passed to every adapter this class creates. Its holders map is keyed by adapter position,
     * and the event handlers and dialogs read it to find the bean and view holder for a page.
     */
    var cache = DetailVideoController()

    /**
     * refreshData replaces it wholesale. Every method that reads it assumes attach has already
     * run, because reading a lateinit property before assignment throws.
     */
    lateinit var adapter: BaseDetailAdapter

    private lateinit var activity: AppCompatActivity

    /**
     * The last page the snap settled on. Only the idle scroll branch, initRecycler and refreshData
     * update it, and it is replayed after an ad is dismissed.
     */
    var currentPosition = 0
    /**
     * Read from the presenter, defaulting to 0. A value of 1 selects the static adapters,
     * set-success scene and stat content type; any other value is treated as dynamic. It must be
     * set before createAdapter runs, and both loaders do this.
     */
    var wallpaperType = 0 //动静态有区别，1静态

    // 滑动次数，达到配置的间隔后展示插屏广告
    var slideCount = 0

    /**
     * Lets the first onStart skip resuming playback, because initRecycler has already scheduled
     * playback of the start position.
     */
    var firstStartDone = false

    /**
     * Built in attach from a decoded prefix plus the current time in milliseconds. onStart binds
     * it and isSessionCurrent compares it to filter EventBus events.
     */
    private var sessionId = ""

    /**
     * Main-thread handler used only for the delayed attribution retry. Its anonymous subclass
     * holds a reference to this view, so onDestroy clears all of its messages.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // showAttributionDialog boxed the index into msg.obj through obtainMessage, so this
            // cast recovers it and the retry runs again with the same index.
            showAttributionDialog(msg.obj as Int)
        }
    }

    /**
     * Stays null until setPresenter runs. If it is still null at attach, the list loads empty, the
     * type falls back to 0 and the charge-animation guide is skipped.
     */
    private var presenter: DetailPresenter?= null

    // 翻页监听，重新加载时先移除旧的
    private var scrollListener: RecyclerView.OnScrollListener? = null


    /**
     * Registers for events first. The list is then built before initViews, because setting up the
     * scroll listener reads adapter.data.
     */
    override fun attach(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)

        sessionId = StringDecoder.decrypt("") + System.currentTimeMillis()
        this.activity = activity
        initRecycler()
        initViews()
    }

    /**
     * The unchecked cast throws ClassCastException for any receiver that is not a DetailPresenter.
     */
    override fun setPresenter(iz: LifecycleIntentReceiver) {
        this.presenter = iz as DetailPresenter
    }

    /**
     * Loads the list, position and type from the presenter and wires the layout manager, pager
     * snap and adapter. It then jumps to the start page, schedules its playback and shows
     * whichever guides its scene allows.
     */
    private fun initRecycler() {

        // The controller gets its context and source before the adapter is created, because each
        // adapter receives the controller in its constructor.
        cache.context = activity
        cache.source = PageTagUtils.getPageTag(activity).info

        var datas = ArrayList<WallPaperBean>()
        val wallPaperListState = presenter?.wallpaperListState
        val dataList = wallPaperListState?.dataList
        wallpaperType = presenter?.wallpaperType?:0
        Tag.log(StringDecoder.decrypt("") + dataList)

        var position = wallPaperListState?.position

        // Copies into a fresh list, so a null data list becomes an empty page set.
        datas.addAll(dataList?: ArrayList())

        adapter = createAdapter()
        cache.adapter = adapter

        val orientation = LinearLayoutManager(activity, OrientationHelper.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = orientation
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        // The snap helper makes each fling settle on a single page, which lets
        // findFirstCompletelyVisibleItemPosition identify the current page elsewhere in this
        // class.
        val pagerSnapHelper: SnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))

        adapter.setList(datas)

        // A missing position means page 0. The scroll listener is only added later in initViews,
        // so this jump never reaches the idle branch; playback is scheduled directly below
        // instead.
        currentPosition = position?:0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)

        adapter.lastActionTime = System.currentTimeMillis()

        cache.schedulePlay(currentPosition)

        // The two guide checks are independent, so a charge-animation target can still show the
        // multi-wallpaper guide as well.
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }

        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * Shows the multi-wallpaper guide only when all of these hold: the list is dynamic (type 0),
     * at least one video wallpaper exists, the free set count is positive, the guide has not been
     * shown yet and the user is not logged in. Its callback refreshes the visible page's bean
     * through updateCurrentBean.
     */
    private fun showMultiWallpaperGuide() {
        if (wallpaperType == 0 &&
            WallPaperModuleHelper.countByType(WallpaperEnumType.VideoWallpaper) > 0 &&
            WallPaperModuleHelper.getFreeSetCount() > 0
        ) {
            if (!GuideSetMultiWallpaperDialog.isShown() && !AppConfigManager.isLoggedIn()) {
                GuideSetMultiWallpaperDialog.show(activity) { updateCurrentBean() }
            }
        }
    }

    /**
     * Guide for the video-community charge-animation flow. State changes are ignored, and only
     * finishing the guide applies the visible page through bindCurrentItem.
     */
    private fun showChargeAnimGuide() {
        DialogBuilder.Builder(activity)
            .withAnimator(FadeWidget())
            .withColor(Color.parseColor(StringDecoder.decrypt("")))
            .setDialog(
                GuideSetChargeAnim4VideoCommunityDialog(
                    activity,
                    object : GuideSetChargeAnim4VideoCommunityDialog.ChargeGuideCallback {
                        override fun onChargeGuide(state: Int) = Unit
                        override fun onFinish() { bindCurrentItem() }
                    }
                )
            )
            .show()
    }

    /**
     * 初始化其他View
     */
    private fun initViews() {
        // Close goes through onCloseClick, which can keep the page open while a non-common adapter
        // mode is active.
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick() }
        setupScrollListener()
    }

    override fun onResume() {
    }

    /**
     * Unregisters before releasing playback, so no event handler touches a released controller. It
     * then drops any pending attribution retry and detaches the adapter.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        cache.release()
        handler.removeCallbacksAndMessages(null)
        adapter.onDetach()
    }

    /**
     * Binds this instance's session first, so that events filtered by isCurrentActivityAllowed
     * reach it. It logs a page view only in common mode and queues an exposure report for the
     * visible page.
     */
    override fun onStart() {
        WallPaperModuleHelper.bindSession(sessionId)

        if (adapter.mode == AdapterMode.COMMON) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    action = StringDecoder.decrypt(""),
                    category = presenter?.categoryBean?.name ?: "",
                    source = PageTagUtils.getPageTag(activity).info,
                    contentType = StringDecoder.decrypt(if (wallpaperType == 0) "" else "")
                )
            )
        }
        postScrollToCurrent()
        // 使用标志位区分首次启动和返回启动
        if (firstStartDone) {
            // On a return to the page, playback resumes only when no foreground ad is pending and
            // the coupling preview dialog is not showing.
            if (!ForegroundAdController.adPending && !PreView4CouplingDialog.isShowing()) {
                cache.resume()
            }
        } else {
            firstStartDone = true
        }
    }

    override fun onStop() {
        // Paired with the resume in onStart. This pause is unconditional.
        cache.pause()
    }

    /**
     * With two or more items, it removes any earlier listener first, so repeated refreshData calls
     * never stack duplicates. With zero or one item, every scroll listener on the list is cleared,
     * since there is no other page to swipe to.
     */
    private fun setupScrollListener() {
        var datas = adapter.data
        if (datas.size > 1) {
            scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {

                        // Work happens only once the snap has settled, so each swipe is handled
                        // once however many scroll frames it produced.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                            val itemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // A result of -1 means no item is completely visible. The settle is
                            // then ignored, and the position, counters and reports stay unchanged.
                            if (itemPos == -1) return
                            adapter.lastActionTime = System.currentTimeMillis()
                            currentPosition = itemPos

                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    action = StringDecoder.decrypt(""),
                                    source = PageTagUtils.getPageTag(activity).info,
                                    contentType = StringDecoder.decrypt(if (wallpaperType == 0) "" else "")
                                )
                            )
                            // Posting defers the exposure report until after layout, so it reads
                            // the settled position.
                            postScrollToCurrent()
                            // Stat: swipe
                            if (itemPos >= 0 && itemPos < adapter.data.size) {
                                val bean = adapter.data[itemPos]
                                WallPaperModuleHelper.reportWallpaperView(behavior = 4, wallpaperId = bean.id)
                            }

                            Tag.log(StringDecoder.decrypt("") + itemPos)
                            // Hands the settled position to the video controller for playback.
                            cache.schedulePlay(itemPos)

                            // Counts settled swipes against the configured interval. With an
                            // interval of 3, slideCount reads 1, 2 and 3 after the first three
                            // settles; the fourth settle resets it to 0 and shows the
                            // interstitial. Without a cached config the limit is Int.MAX_VALUE, so
                            // no interstitial appears.
                            if (slideCount >= (AdManager.cachedAdConfig?.wallpaperDetailSlideInterval ?: Int.MAX_VALUE)) {
                                slideCount = 0
                                showInsertAd()
                            } else {
                                slideCount++
                            }

                            // Whenever the last completely visible item is the final index, a
                            // short toast appears, and it repeats on every settle at the end of
                            // the list.
                            if(layoutManager.findLastCompletelyVisibleItemPosition()==layoutManager.itemCount-1) {
                                ToastUtils.showShort(StringDecoder.decrypt(""))
                            }
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Reports play time as soon as a drag begins, before the current page
                            // can change.
                            cache.reportPlayTime()
                        }
                    }
                }
            }.also { scrollListener = it })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * 关闭按钮点击：文字锁屏模式下先退回普通模式，否则上报后返回
     */
    private fun onCloseClick() {
        // Reads the visible bean defensively. Any failure or out-of-range position yields null,
        // and the reports below then send the string "null" as contentId.
        val bean: WallPaperBean? = try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < adapter.data.size) adapter.data[pos] else null
        } catch (e: Exception) { null }

        val pageTag = PageTagUtils.getPageTag(activity)
        // Outside the text-lock list page, a non-common adapter mode turns close into a mode exit.
        // Text-lock mode on a Detail4DynamicAdapter reports the click and drops back to COMMON;
        // any other mode does nothing. In both cases the page stays open.
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
            if (adapter.mode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportBeanClick(bean)
                adapter.mode = AdapterMode.COMMON
            }
            return
        }
        // On the text-lock list page, close reports the bean click; on other pages in common mode
        // it sends a separate event with the same content id. Both paths then leave through
        // trackAndGoBack.
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportBeanClick(bean)
        } else {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    contentId = bean?.id.toString()
                )
            )
        }
        trackAndGoBack()
    }

    /**
     * Every close path that leaves the page ends here. It logs first and then delegates to the
     * activity's back handling.
     */
    private fun trackAndGoBack() {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
        activity.onBackPressed()
    }

    /**
     * 重新加载数据并重建适配器
     */
    fun refreshData() {
        // Calls reload before reading the presenter state, then repeats initRecycler's loading on
        // a new adapter. The old adapter is detached and the cached holders cleared, so no stale
        // position maps into the new list.
        presenter?.reload()
        adapter.onDetach()

        cache.context = activity
        cache.source = PageTagUtils.getPageTag(activity).info
        cache.holders.clear()

        var datas = ArrayList<WallPaperBean>()
        val wallPaperListState = presenter?.wallpaperListState
        val dataList = wallPaperListState?.dataList
        wallpaperType = presenter?.wallpaperType?:0
        Tag.log(StringDecoder.decrypt("") + dataList)

        var position = wallPaperListState?.position

        datas.addAll(dataList?: ArrayList())

        adapter = createAdapter()
        // The layout manager and snap helper from initRecycler stay attached to the RecyclerView,
        // so only the adapter is swapped here.
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        cache.adapter = adapter

        adapter.setList(datas)

        currentPosition = position?:0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)

        adapter.lastActionTime = System.currentTimeMillis()

        cache.schedulePlay(currentPosition)

        // Registers the scroll listener again, because the page count may have changed.
        setupScrollListener()
    }

    // 根据页面来源与壁纸类型创建适配器
    fun createAdapter(): BaseDetailAdapter {
        val pageTag = PageTagUtils.getPageTag(activity)
        return when (pageTag) {
            PageTag.GUEST -> Detail4GuestAdapter(activity, cache)
            PageTag.CHARGE_ANIM -> Detail4ChargeAdapter(activity, cache)
            PageTag.MAKE_FOR_MINE -> if(wallpaperType == 1){
                Detail4StaticMakeAdapter(activity, pageTag.info, cache)
            } else {
                 Detail4DynamicMakeAdapter(activity, pageTag.info, cache)
            }
            else -> {
                if (wallpaperType == 1) {
                    if(AppConfigManager.isLoggedIn()) {
                        if (AppConfig.style == StringDecoder.decrypt("")) {
                            FingerTipDetail4StaticAdapter(activity, pageTag.info, cache)
                        } else {
                            NatureDetail4StaticAdapter(activity, pageTag.info, cache)
                        }
                    }else {
                        Detail4StaticAdapter(activity, pageTag.info, cache)
                    }
                } else {
                    if(AppConfigManager.isLoggedIn()) {
                        when (AppConfig.style) {
                            StringDecoder.decrypt(""),StringDecoder.decrypt(""),StringDecoder.decrypt(""),StringDecoder.decrypt(""),StringDecoder.decrypt(""),StringDecoder.decrypt("") -> {
                                // If the service is absent or returns no adapter, the default
                                // nature dynamic adapter is used.
                                NatureServiceHolder.getService()?.getDynamicAdapter(activity, pageTag.info, cache) ?: NatureDetail4DynamicAdapter(activity, pageTag.info, cache)
                            }
                            StringDecoder.decrypt("") -> {
                                FingerTipNatureDetail4DynamicAdapter(activity, pageTag.info, cache)
                            }
                            else->{
                                NatureDetail4DynamicAdapter(activity, pageTag.info, cache)
                            }
                        }
                    }else {
                        Detail4DynamicAdapter(activity, pageTag.info, cache).apply {
                            // Only this logged-out dynamic adapter starts in TEXT_LOCK mode, and
                            // only when the presenter targets text-lock setup.
                            if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) mode = AdapterMode.TEXT_LOCK
                        }
                    }
                }
            }
        }
    }

    //==========================================================
    //                     EventBus 事件订阅
    //==========================================================

    /**
     * 收藏，点赞事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        // Searches the cached holders for the bean with the event's id, skipping null entries. The
        // flags are checked in the order collect, like, cancel collect, cancel like; the first one
        // set adjusts the bean's count and status by one and shows a toast. The search stops at
        // the first matching bean.
        val entrySet = cache.holders
        var key: Int? = null

        for (cacheWall in entrySet) {
            val nv = cacheWall.value ?: continue
            val dataBean = nv.wallpaper
            if (dataBean.id == event.wallpaperId) {
                key = cacheWall.key
                if (event.isClickCol){
                    dataBean.collectNum += 1
                    dataBean.collectStatus = true
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                } else if (event.isClickLike) {
                    dataBean.likeNum += 1
                    dataBean.likeStatus = true
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                } else if (event.isClickCancelCol) {
                    dataBean.collectNum -= 1
                    dataBean.collectStatus = false
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                } else if (event.isClickCancelLike) {
                    dataBean.likeNum -= 1
                    dataBean.likeStatus = false
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
                break
            }
        }
        // Notifies the adapter with the matching position key, or with -1 when no cached holder
        // carried that id.
        adapter.onPageScrolled(key?:-1)

    }

    /**
     * 设置壁纸结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeResult) {
        // Acts only on a successful change and only when a fully visible bean exists; otherwise
        // the event is dropped.
        if (!isCurrentActivityAllowed()) return
        if (event.isChangeSuccessful) {
            val currentWallBean = try {
                val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (pos in 0 until adapter.data.size) adapter.data[pos] else null
            } catch (_: Exception) { null }

            Tag.log(StringDecoder.decrypt("") + (currentWallBean?.toString()))
            if (currentWallBean == null) return

            when {
                // A pending set takes priority. The flag is cleared before the wallpaper is
                // applied again, so the next success event falls through to the success scene.
                WallPaperModuleHelper.isSetPending() -> {
                    WallPaperModuleHelper.setSetPending(false)
                    // 尝试再次设置壁纸
                    WallPaperModuleHelper.applyWallpaper(activity, currentWallBean, 1, null)
                }
                // Type 2 shows the coupling success scene. Any other type goes through
                // sceneForType, so wallpaperType 0 shows DYNAMIC_WALLPAPER and 1 shows
                // STATIC_WALLPAPER.
                event.type == 2 -> {
                    WallPaperModuleHelper.showSetSuccess(activity, SetSuccessScene.COUPING_WALLPAPER, currentWallBean, PageTagUtils.getPageTag(activity))
                }
                else -> {
                    val scene = sceneForType(wallpaperType)
                    WallPaperModuleHelper.showSetSuccess(activity, scene, currentWallBean, PageTagUtils.getPageTag(activity))
                }
            }
        }
    }

    /**
     * 选中的壁纸为当前可见项时，播放指定位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperSelection) {
        // Plays event.position only if the event's bean has the same id as the fully visible bean.
        // Any exception, such as a failed layout manager cast, is swallowed.
        if (!isCurrentActivityAllowed()) return
        try {
            val wallPaper = event.wallPaper
            val position = event.position
            val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos in 0 until adapter.data.size) {
                val otherBean = adapter.data[pos]
                if (wallPaper.id == otherBean.id) {
                    Tag.log(StringDecoder.decrypt("") + wallPaper.designer)
                    cache.schedulePlay(position)
                }
            }
        } catch (_: Exception) { }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdDismissedEvent) {
        if (!isCurrentActivityAllowed()) return
        // Restarts playback of the last settled page once an ad is dismissed.
        cache.schedulePlay(currentPosition)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PauseEvent) {
        if (!isCurrentActivityAllowed()) return
        cache.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntBox2) {
        // Shows a forced interstitial inside the flCloseSetCallDialogAd frame, with the event tag
        // choosing the ad code. Tag 2 uses AD_22017, while tag 1 and any other value use decoded
        // codes. The guide dialogs' state callbacks below post these events.
        if (!isCurrentActivityAllowed()) return
        val id = when (event.tag) {
            1 -> StringDecoder.decrypt("")
            2 -> AdTag.AD_22017.adCode
            else -> StringDecoder.decrypt("")
        }
        val builder = AdPresenter.Builder(id, StringDecoder.decrypt(""), AdType.INSERT).withForceShow()
        val adContainer = AdContainer()
        adContainer.attachView(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        val ad = builder.withContainer(adContainer).build()
        ad.show(activity)
    }

    /**
     * Both checks matter: each DetailView registers on the bus in attach, so several can receive
     * the same event. Only the one whose session id equals WallPaperModuleHelper.currentSession()
     * and whose activity is BaseActivity.topActivity acts on it.
     */
    private fun isCurrentActivityAllowed(): Boolean {
        return isSessionCurrent() && activity == BaseActivity.topActivity
    }

    /**
     * 充电动画引导弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(type: Tag2) {
        // Charge-animation guide. Confirming applies the visible page through bindCurrentItem, and
        // state 0 posts IntBox2(1), which the IntBox2 handler turns into an ad request.
        if (!isCurrentActivityAllowed()) return
        DialogBuilder.Builder(activity)
                .withAnimator(FadeWidget()).withColor(Color.parseColor(StringDecoder.decrypt("")))
                .setDialog(GuideSetChargeAnimDialog(activity, object : GuideSetChargeAnimDialog.ChargeAnimCallback {
                    override fun onConfirm() {
                        bindCurrentItem()
                    }

                    override fun onStateChanged(i: Int) {
                        if (i == 0) EventBus.getDefault().post(IntBox2(1))
                    }
                }))
                .show()
    }

    //文字锁屏引导弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(type: TagHolder) {
        // Text-lock guide. Confirming switches a Detail4DynamicAdapter into TEXT_LOCK mode and
        // leaves other adapters unchanged. State 0 posts an IntBox2 built with its default
        // constructor.
        if (!isCurrentActivityAllowed()) return
        DialogBuilder.Builder(activity)
                .withAnimator(FadeWidget()).withColor(Color.parseColor(StringDecoder.decrypt("")))
                .setDialog(GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.TextLockCallback {
                    override fun onConfirm() {
                        if (adapter is Detail4DynamicAdapter) adapter.mode = AdapterMode.TEXT_LOCK
                    }

                    override fun onStateChanged(i: Int) {
                        if (i == 0) EventBus.getDefault().post(IntBox2())
                    }
                }))
                .show()
    }

    //==========================================================
    //                          归因弹窗
    //==========================================================

    /**
     * 展示归因引导弹窗，首个条目尚未就绪时延迟 500ms 重试
     */
    fun showAttributionDialog(index: Int = 0) {
        // Uses the holder cached under key 0. While the map is empty, the handler retries with the
        // same index. If the map has entries but none under key 0, nothing is shown and no retry
        // is posted.
        if (cache.holders.size > 0) {
            val item = cache.holders[0]
            if (item != null) {
                val holder = item.holder
                val wallpaper = item.wallpaper
                // Confirm applies and cancel reverts through the adapter. Both use the holder and
                // bean captured now, not whichever page is visible when the user answers.
                AttributionNewbieBootstrapDialog.show(activity, wallpaper.id, object : AttributionNewbieBootstrapDialog.ActionCallback {
                    override fun onConfirm() {
                        adapter.applyWallpaper(holder, wallpaper)
                    }

                    override fun onCancel() {
                        adapter.cancelApply(holder, wallpaper)
                    }
                }, index)
            }
        } else {
            // handleMessage reads only obj, so the index is what survives the delay.
            val message = handler.obtainMessage(4096, index)
            handler.sendMessageDelayed(message, 500L)
        }
    }

    /**
     * Sends the click event for the given bean. A null bean yields the string "null" as contentId.
     */
    private fun reportBeanClick(bean: WallPaperBean?) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                contentId = bean?.id.toString()
            )
        )
    }

    /**
     * Resets the helper's detail state, then posts the exposure report so it runs after the
     * pending layout. The ?. call skips posting when findViewById returns null.
     */
    private fun postScrollToCurrent() {
        WallPaperModuleHelper.resetDetailState()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post { reportCurrentItemShow() }
    }

    /**
     * 上报当前可见壁纸的曝光
     */
    private fun reportCurrentItemShow() {
        // Reports only a fully visible, in-range bean. COMMON mode sends the analytics event plus
        // a StatEvent, TEXT_LOCK mode sends a text-lock event whose source comes from
        // TextLockManager, and other modes report nothing. Exceptions are swallowed, so a
        // reporting failure does not propagate.
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < adapter.data.size) {
                val bean = adapter.data[pos]
                if (adapter.mode == AdapterMode.COMMON) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            categoryName = DetailPresenter.selectedCategory?.name ?: "",
                            contentId = bean.id.toString(),
                            source = PageTagUtils.getPageTag(activity).info,
                            contentType = StringDecoder.decrypt(if (wallpaperType == 0) "" else "")
                        )
                    )
                    val record = StatEvent(
                        bean.id.toString(),
                        if (wallpaperType == 0) StatContentType.dynamicWallpaper() else StatContentType.staticWallpaper(),
                        StatSource.detailSource()
                    )
                    // With no selected category, categoryId becomes the string "null". Without
                    // stored user info, userType falls back to "0".
                    record.categoryId = DetailPresenter.selectedCategory?.id.toString()
                    record.userGroup = AppConfigManager.getFirstDayFlag().toString()
                    record.userType = (AppConfigManager.loadUserInfo()?.userLevel ?: 0).toString()
                    StatReporter.report(record)
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            action = StringDecoder.decrypt(""),
                            contentId = bean.id.toString(),
                            source = TextLockManager.resolvePageTag(PageTagUtils.getPageTag(activity).info)
                        )
                    )
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * Also returns true when presenter is null.
     */
    private fun isNotTextLockScene(): Boolean {
        return presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * Applies the wallpaper of the fully visible page using its cached holder. Nothing happens if
     * either the holder or the bean is absent.
     */
    private fun bindCurrentItem() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val nv = cache.holders[pos]
        val holder = nv?.holder
        val wallpaper = nv?.wallpaper
        if (holder != null && wallpaper != null) {
            adapter.setWallpaperFromDialog(holder, wallpaper)
        }
    }

    /**
     * Plain equality against the helper's current session id.
     */
    private fun isSessionCurrent(): Boolean {
        return sessionId == WallPaperModuleHelper.currentSession()
    }

    private fun sceneForType(type: Int): SetSuccessScene {
        return if (type == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    /**
     * Builds an interstitial whose ad code depends on the wallpaper type. When the ad loads, the
     * video is muted and loadAd is called with the activity. Failure, close or click unmutes it
     * again, while show and dismiss leave the mute state as it is.
     */
    private fun showInsertAd() {
        val ad = AdPresenter.Builder(
                StringDecoder.decrypt(if (wallpaperType == 0) "" else ""),
                StringDecoder.decrypt(""),
                AdType.INSERT)
            .withListener(object : AdListener3() {
                override fun onAdLoaded(ad: AdPresenter) {
                    cache.mute()
                    ad.loadAd(activity)
                }

                override fun onAdFailed(ad: AdPresenter) {
                    cache.unmute()
                }

                override fun onAdShowed(ad: AdPresenter) {}
                override fun onAdDismissed(ad: AdPresenter) {}
                override fun onAdClosed(ad: AdPresenter) {
                    cache.unmute()
                }

                override fun onAdClicked(ad: AdPresenter) {
                    cache.unmute()
                }
            })
            .build()
        ad.show(activity)
    }

    /**
     * Refreshes the adapter's copy of the fully visible page's bean. Positions without a cached
     * holder are skipped.
     */
    private fun updateCurrentBean() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        cache.holders[pos]?.wallpaper?.let { wallpaper -> adapter.refreshBean(wallpaper) }
    }
}
