/*
 * Shows a horizontally paged gallery of widget edit pages, lets the user adjust the selected one,
 * and saves it to the user's list or adds it to the home screen. readIntentExtras fills the mode
 * and identifier fields, and handleIntentAction then asks the WidgetDataManager presenter for
 * either a list by code (config mode) or one widget by id (pin mode). The presenter's results
 * arrive through the WidgetCallback overrides, which rebuild widgetList and the adapter and scroll
 * to the target page. When a scroll settles, currentIndex, the config panel, the title, the button
 * icons and the static pendingUnlock state are all updated; analytics and the posted EventBus
 * events read that state. Add requests in pin-to-desktop flows wait for a WidgetIds event or a
 * 5-second fallback before the button is restored.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.BaseWidgetConfigPage
import unnamed.Callback3
import unnamed.CategoryParam
import unnamed.CourseDialogHelper
import unnamed.DesktopAudioManager
import unnamed.DialogBuilder
import unnamed.EffectName
import unnamed.ExecEntity
import unnamed.StringDecoder
import unnamed.WidgetCallback
import unnamed.WidgetDataManager
import unnamed.WidgetHelper
import unnamed.WidgetIds
import unnamed.WidgetSource
import unnamed.WidgetViewFactory

class WidgetDetailAct : BaseActivity(), WidgetCallback {

    companion object {
        @JvmField
        val MODE_CONFIG: String = StringDecoder.decrypt("")
        @JvmField
        val MODE_PIN: String = StringDecoder.decrypt("")
        @JvmField
        val EXTRA_MODE: String = StringDecoder.decrypt("")

        /**
         * Lives in the companion, so it outlives any single activity instance. prepareUnlockState
         * replaces it whenever a page settles, and onDestroy clears it. The activity is held only
         * through a WeakReference, so this static field does not keep a finished screen reachable.
         */
        private var pendingUnlock: UnlockState? = null

        fun getPendingUnlock(): UnlockState? = pendingUnlock

        fun setPendingUnlock(value: UnlockState?) {
            pendingUnlock = value
        }

        /**
         * Each launcher builds an explicit intent whose first extra sets the mode. The keys come
         * from decoded constants, and readIntentExtras must read them back with the same keys.
         */
        fun start(context: Context, unlockKey: String, categoryName: String) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                putExtra(StringDecoder.decrypt(""), unlockKey)
                putExtra(StringDecoder.decrypt(""), categoryName)
            })
        }

        fun startForWidget(context: Context, widget: ExecEntity) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                putExtra(StringDecoder.decrypt(""), widget.rowIdAlt)
            })
        }

        /**
         * Returns the intent instead of starting it. FLAG_ACTIVITY_NEW_TASK lets a caller holding
         * a non-activity context start it.
         */
        fun createIntent(context: Context, widgetId: Int, h: ExecEntity): Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                putExtra(StringDecoder.decrypt(""), h.rowIdAlt)
                putExtra(StringDecoder.decrypt(""), widgetId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        fun startWithBean(context: Context, unlockKey: String, bean: WidgetInfoBean) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                // A null widgetCode becomes an empty string, so this extra is always a String.
                putExtra(StringDecoder.decrypt(""), bean.widgetCode ?: "")
                putExtra(StringDecoder.decrypt(""), unlockKey)
            })
        }

        fun startPinned(context: Context, widgetCode: String) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                putExtra(StringDecoder.decrypt(""), widgetCode)
                putExtra(StringDecoder.decrypt(""), true)
            })
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new
    
    private var isFromShortcut = false
    private var indexAdapter: IndexAdapter? = null
    /**
     * Filled only by onWidgetListLoaded and onWidgetUpdated, and handed to listAdapter. Every
     * lookup by currentIndex checks its range first, because the list can be empty or rebuilt at
     * any time.
     */
    var widgetList: ArrayList<BaseWidgetConfigPage> = ArrayList()

    private val listAdapter by lazy { WidgetDetailListAdapter() }
    private val presenter by lazy { WidgetDataManager().apply { bindWidgetCallback(this@WidgetDetailAct) } }

    private var mode = ""
    private var widgetCode2 = ""
    /**
     * -1 means "not supplied" for both ids. pinWidgetAt runs only with a real widgetId, and
     * bindWidgetIfNeeded needs both ids.
     */
    private var widgetId = -1
    private var configId = -1
    private var widgetName = ""
    private var unlockKey = ""
    
    /**
     * -1 means no page is selected yet. readIntentExtras resets it, and the scroll listener sets
     * it once a page settles.
     */
    private var currentIndex = -1

    /**
     * Bound to the main looper, so the timeout runnable touches views on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy, so the same Runnable instance is posted by onWidgetAction and removed by
     * onMessageEvent and onDestroy; removeCallbacks only matches that exact instance. If it fires,
     * the add button comes back and the screen closes.
     */
    private val pinTimeoutRunnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
            if (mode == StringDecoder.decrypt("")) postUnlockEvent()
            finish()
        }
    }

    private fun postUnlockEvent() {
        // When no unlock state exists, an empty widget code is sent.
        EventBus.getDefault().post(WidgetSource(getCurrentWidgetText(), pendingUnlock?.currentWidgetCode ?: ""))
    }

    private fun clearPendingUnlock() {
        pendingUnlock = null
    }

    data class UnlockState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * 按当前选中的小组件重新生成解锁信息
     */
    private fun prepareUnlockState() {
        /**
         * With an out-of-range index, the previous pendingUnlock stays in place.
         */
        if (currentIndex < 0 || currentIndex >= widgetList.size) return

        val up = widgetList[currentIndex]
        val unlockState = UnlockState()

        unlockState.weakAct = WeakReference(this)
        /**
         * Any VIP status, or vipFeatures 2, selects the first value. Otherwise vipFeatures 0
         * splits on NewAppWidgetManager.isSupported and 1 has its own value. For example, a
         * non-VIP user on a widget with vipFeatures 3 gets an empty unlockWay.
         */
        unlockState.unlockWay = if (AppConfigManager.hasAnyVip() || up.entity.vipFeatures == 2) {
            StringDecoder.decrypt("")
        } else {
            when (up.entity.vipFeatures) {
                0 -> if (NewAppWidgetManager.isSupported()) StringDecoder.decrypt("") else StringDecoder.decrypt("")
                1 -> StringDecoder.decrypt("")
                else -> ""
            }
        }
        unlockState.currentWidgetCode = up.entity.code

        pendingUnlock = unlockState
    }

    /**
     * Choice 0 hands the edited entity to the presenter in either mode: preloadWidget in pin mode,
     * prepareWidget(entity, 0) in config mode. Choice 1 acts only in config mode. Any other
     * choice, or a mode other than these two, does nothing.
     */
    override fun onUnlockChoice(which: Int) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val up = widgetList[currentIndex]

        when (which) {
            0 -> {
                if (mode == MODE_PIN) {
                    // Pending quick-start bar or grid edits are applied before bindWidgetInfo
                    // builds the entity handed to the presenter.
                    if (up is QuickStartBarEditProvider) {
                        up.applyBarChanges()
                    }
                    if (up is QuickStartGridProvider) {
                        up.applyGridChanges()
                    }
                    val entity = up.bindWidgetInfo()
                    presenter.preloadWidget(entity)
                    // 刷新配置面板
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).refreshConfig()
                } else if (mode == MODE_CONFIG) {
                    if (up is QuickStartBarEditProvider) {
                        up.applyBarChanges()
                    }
                    if (up is QuickStartGridProvider) {
                        up.applyGridChanges()
                    }
                    val entity = up.bindWidgetInfo()
                    presenter.prepareWidget(entity, 0)
                    // 刷新配置面板
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).refreshConfig()
                }
            }
            1 -> {
                if (mode == MODE_CONFIG) {
                    if (up is QuickStartBarEditProvider) {
                        up.applyBarChanges()
                    }
                    if (up is QuickStartGridProvider) {
                        up.applyGridChanges()
                    }
                    val entity = up.bindWidgetInfo()
                    presenter.prepareWidget(entity, 1)
                    // The loading state stays until onMessageEvent or pinTimeoutRunnable calls
                    // showButton.
                    findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).refreshConfig()
                }
            }
        }
    }


    /**
     * Runs on the main thread. It cancels the pending timeout so pinTimeoutRunnable cannot also
     * fire, and restores the add button. Only config mode closes the screen here; pin mode stays
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIds) {
        mainHandler.removeCallbacks(pinTimeoutRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""),
            StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            StringDecoder.decrypt(""), toggleName =  getCurrentWidgetText(),
            widgetCode = pendingUnlock?.currentWidgetCode ?: ""))
        if (mode == MODE_CONFIG) {
            finish()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Goes through onBackPressed so the unsaved-changes dialog still applies to the close
        // icon.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            CourseDialogHelper.showNewWidget(this@WidgetDetailAct)
        }
        // Taps within 800 ms of the last one are ignored. The save button starts the ad flow with
        // addType 0, and the desktop button below uses addType 1.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800L) {
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val widget = widgetList[currentIndex]
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        unlockWay = pendingUnlock?.unlockWay ?: "",
                        toggleName = getCurrentWidgetText(),
                        widgetCode = widget.entity.code
                    )
                )
                presenter.startAdFlow(this@WidgetDetailAct, widget.entity, addType = 0)
            }
        }
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800L) {
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val widget = widgetList[currentIndex]
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        unlockWay = pendingUnlock?.unlockWay ?: "",
                        toggleName = getCurrentWidgetText(),
                        widgetCode = widget.entity.code
                    )
                )
                presenter.startAdFlow(this@WidgetDetailAct, widget.entity, addType = 1)
            }
        }
        // Acts only on SCROLL_STATE_IDLE, which PagerSnapHelper reaches after snapping to a single
        // page.
        findViewById<RecyclerView>(R.id.rcvList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This cast needs GalleryLayoutManager to be a LinearLayoutManager.
                        val idx =
                            (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        // -1 means no item is fully visible. A repeat of the current index means
                        // the page did not change, so nothing is redone.
                        if (idx == -1) return
                        if (currentIndex == idx) return
                        indexAdapter?.selectIndex(idx)
                        val currentWidgetData = listAdapter.data[idx]
                        onWidgetSelected(currentWidgetData)
                        findViewById<TextView>(R.id.tvTitle).text = currentWidgetData.entity.execName
                        val subtitle = currentWidgetData.getSubtitle()
                        if (subtitle.isEmpty()) {
                            findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvTips).text = subtitle
                        }
                        // currentIndex must be set before prepareUnlockState and
                        // reportAdjacentPages, because both read it.
                        currentIndex = idx
                        prepareUnlockState()
                        reportAdjacentPages()
                        updateAddButtons(entity = currentWidgetData.entity)
                    }
                }
            })
    }

    /**
     * Tracks the settled page, then each existing neighbour. For example, with three pages and
     * index 0 it reports the current page and index 1; with index 2 it reports the current page
     * and index 1. It stops early when no unlock state exists.
     */
    private fun reportAdjacentPages() {
        val state = pendingUnlock ?: return
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                unlockWay = state.unlockWay,
                toggleName = getCurrentWidgetText(),
                widgetCode = state.currentWidgetCode
            )
        )

        if (currentIndex > 0) {
            val prev = widgetList[currentIndex - 1]
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    state.unlockWay,
                    toggleName = getCurrentWidgetText(prev.entity.code),
                    widgetCode = prev.entity.code
                )
            )
        }

        if (currentIndex < widgetList.size - 1) {
            val next = widgetList[currentIndex + 1]
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    state.unlockWay,
                    toggleName = getCurrentWidgetText(next.entity.code),
                    widgetCode = next.entity.code
                )
            )
        }
    }

    private fun onWidgetSelected(widget: BaseWidgetConfigPage) {
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).bindConfig(widget)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // A horizontal layout plus PagerSnapHelper makes every fling settle on one page, which
        // drives the idle-state selection logic.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    /**
     * handleIntentAction branches on fields rather than on its intent argument, so it relies on
     * readIntentExtras having already filled them.
     */
    override fun handleLaunchIntent() {
        super<BaseActivity>.handleLaunchIntent()
        intent?.let { handleIntentAction(it) }
    }

    /**
     * Missing string extras become empty strings, missing ints become -1, and a missing flag
     * becomes false. The add-to-desktop button is hidden in pin mode or when pinning is
     * unsupported, and the save button switches background to match.
     */
    private fun readIntentExtras(intent: Intent) {
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode2 = intent.getStringExtra(StringDecoder.decrypt("")) ?: ""
        widgetId = intent.getIntExtra(StringDecoder.decrypt(""), -1)
        configId = intent.getIntExtra(StringDecoder.decrypt(""), -1)
        widgetName = intent.getStringExtra(StringDecoder.decrypt("")) ?: ""
        unlockKey = intent.getStringExtra(StringDecoder.decrypt("")) ?: ""
        isFromShortcut =
            intent.getBooleanExtra(StringDecoder.decrypt(""), false)
        currentIndex = -1

        val shouldHideButton = mode == MODE_PIN || !WidgetHelper.isPinWidgetSupported()
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).setVisibility(if (shouldHideButton) View.GONE else View.VISIBLE)
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(if (shouldHideButton) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)

        if (mode == MODE_PIN) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decrypt(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decrypt(""))
        }
    }


    /**
     * Pin mode with a real widgetId loads one widget, and config mode with a non-empty code loads
     * a list. Any other combination leaves the gallery empty.
     */
    private fun handleIntentAction(intent: Intent) {
        when {
            mode == MODE_PIN -> {
                if (widgetId != -1) pinWidgetAt(widgetId)
            }
            mode == MODE_CONFIG -> {
                if (widgetCode2.isNotEmpty()) addWidgetByCode(widgetCode2)
            }
        }
    }

    /**
     * Empties the adapter before reading the new extras. widgetList itself is replaced only when
     * the presenter's result arrives.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        listAdapter.setList(ArrayList())
        readIntentExtras(intent)
        handleIntentAction(intent)
    }

    /**
     * Binding to the host widget needs pin mode and both ids. If either id is -1, the widget is
     * shown but not bound.
     */
    private fun bindWidgetIfNeeded(widgetCode: String) {
        if (mode == MODE_PIN && configId != -1 && widgetId != -1) {
            NewAppWidgetManager.bindWidget(this, widgetCode, configId, widgetId)
        }
    }

    /**
     * Returns an empty string when no page is selected, or when the mode is neither config nor
     * pin. In config mode the checks run in order: a code differing from widgetCode2, then a
     * non-empty unlockKey, then the shortcut flag, then widgetName. For example, with widgetCode2
     * "a" and page code "b", the result is the first prefix plus "a".
     */
    fun getCurrentWidgetText(effectName: String = ""): String {
        var name = ""
        if (currentIndex in widgetList.indices) {
            val currentWidgetData = widgetList[currentIndex]
            val wName = effectName.ifEmpty { currentWidgetData.entity.code }
            name = when (mode) {
                MODE_CONFIG -> if (wName != widgetCode2) StringDecoder.decrypt("") + widgetCode2 else if (unlockKey.isNotEmpty()) StringDecoder.decrypt("") + unlockKey else if (isFromShortcut) StringDecoder.decrypt("") else StringDecoder.decrypt("") + widgetName
                MODE_PIN -> if (configId != -1) StringDecoder.decrypt("") else StringDecoder.decrypt("")
                else -> ""
            }
        }
        return name
    }

    private fun addWidgetByCode(widgetCode: String) {
        // The progress bar is dismissed by onWidgetListLoaded, onWidgetUpdated or onLoadFailed.
        AppConfigManager.showProgressBar(activity = this)
        presenter.requestWidgetDetail(widgetCode)
    }

    override fun onWidgetListLoaded(archimedesList: List<WidgetInfoBean>) {
        AppConfigManager.dismissProgressBar(this)
        widgetList.clear()
        // Beans for which createEditProvider returns null are skipped, so widgetList can be
        // shorter than the input. All indices, and the IndexAdapter count, follow widgetList.
        archimedesList.forEach {
            WidgetViewFactory.createEditProvider(it.toMyAppWidgetPo())
                ?.let { bean ->
                    bean.scene = WidgetProviderScene.WIDGET_DETAIL
                    widgetList.add(bean)
                }
        }

        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)
        // Posted so the scroll runs after the RecyclerView has taken in the new list.
        findViewById<RecyclerView>(R.id.rcvList).post {
            scrollToSelectedWidget(this)
        }
    }

    override fun onWidgetUpdated(h: ExecEntity) {
        AppConfigManager.dismissProgressBar(this)
        // Only pin mode uses this result. It builds a single-page gallery, or an empty one if no
        // provider is created, and binds to the host widget when both ids are present.
        if (mode == MODE_PIN) {
            widgetList.clear()
            WidgetViewFactory.createEditProvider(h)?.let { bean ->
                bean.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(bean)
            }

            listAdapter.setList(widgetList)
            indexAdapter = IndexAdapter.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post {
                scrollListToStart(this)
            }
            bindWidgetIfNeeded(h.code)
        }
    }

    private fun pinWidgetAt(widgetId: Int) {
        AppConfigManager.showProgressBar(activity = this)
        presenter.fetchWidgetById(widgetId)
    }

    private fun scrollListToStart(act: WidgetDetailAct) {
        act.findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
    }

    /**
     * Three cases decide the icons. A free widget (vipFeatures 0) on a supported device for a
     * non-VIP user shows the play icon. vipFeatures 1 without premium access shows the VIP icon.
     * Anything else hides both icons.
     */
    private fun updateAddButtons(entity: ExecEntity) {
        if (NewAppWidgetManager.isSupported() && entity.vipFeatures == 0 && !AppConfigManager.hasAnyVip()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_play_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_play_widget_detail)
        } else if (entity.vipFeatures == 1 && !AppConfigManager.hasPremiumAccess()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_vip_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
        }
    }

    private fun scrollToSelectedWidget(act: WidgetDetailAct) {
        // indexOfFirst returns -1 when no page has widgetCode2, and the list then falls back to
        // position 0.
        val idx = act.widgetList.indexOfFirst { it.entity.code == act.widgetCode2 }
        act.findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (idx >= 0) idx else 0)
    }

    /**
     * Only hides the progress bar; the current list and the failure code are left as they are.
     */
    override fun onLoadFailed(code: Int) {
        AppConfigManager.dismissProgressBar(this)
    }

    override fun onStartPage() {
        super.onStartPage()
        // Registration happens before the null-intent check, so onDestroy's unregister always has
        // a matching register.
        EventBus.getDefault().register(this)
        val intent = intent ?: return
        readIntentExtras(intent)
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(if (WidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )
    }

    /**
     * With no pending changes the back press goes through normally. Otherwise a dialog opens:
     * choice 0 only records the event and keeps the screen open, and choice 1 records it and
     * finishes.
     */
    override fun onBackPressed() {
        if (!findViewById<WidgetDetailConfigLayout>(R.id.configContainer).hasChanges()) {
            super.onBackPressed()
        } else {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), toggleName =  getCurrentWidgetText(),
                widgetCode = pendingUnlock?.currentWidgetCode ?: ""))
            DialogBuilder.Builder(this)
                .asCustom(CustomDialog(this,
                    StringDecoder.decrypt(""),
                    "",
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    object : Callback3<Int> {
                        override fun call(t: Int) {
                            when (t) {
                                0 -> {
                                    AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""), toggleName =  getCurrentWidgetText(),
                                        widgetCode = pendingUnlock?.currentWidgetCode ?: ""))
                                }

                                1 -> {
                                    AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""), toggleName =  getCurrentWidgetText(),
                                        widgetCode = pendingUnlock?.currentWidgetCode ?: ""))
                                    finish()
                                }
                            }
                        }
                    }))
                .show()
        }
    }

    /**
     * Clears the static unlock state and cancels any pending timeout, so finish cannot run after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearPendingUnlock()
        mainHandler.removeCallbacks(pinTimeoutRunnable)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectName) {
        val previewView = findViewById<View>(R.id.effectsPreview)
        DesktopAudioManager.playEffectOnView(this, previewView, event.effectName)
    }

    /**
     * Type 0 shows a toast, posts the events that apply, and closes at once. Any other type asks
     * the host to add the widget and keeps the screen open until a WidgetIds event arrives or the
     * 5-second timeout fires.
     */
    override fun onWidgetAction(h: ExecEntity, type: Int) {
        when (type) {
            0 -> {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        "",
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        unlockWay = pendingUnlock?.unlockWay ?: "",
                        toggleName = getCurrentWidgetText(),
                        widgetCode = h.code
                    )
                )
                ToastUtils.showShort(StringDecoder.decrypt(""))

                // The unlock event is posted here only in config mode on devices that cannot pin
                // widgets.
                if (!WidgetHelper.isPinWidgetSupported() && mode == MODE_CONFIG) {
                    postUnlockEvent()
                }

                if (mode == MODE_PIN) {
                    EventBus.getDefault().post(CategoryParam(h.categoryName))
                } else if (mode == MODE_CONFIG && unlockKey.isNotEmpty()) {
                    EventBus.getDefault().post(CategoryParam(h.categoryName))
                }
                finish()
            }

            else -> {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        "",
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        unlockWay = pendingUnlock?.unlockWay ?: "",
                        toggleName = getCurrentWidgetText(),
                        widgetCode = h.code
                    )
                )
                ToastUtils.showShort(StringDecoder.decrypt(""))
                // Marks the panel as unchanged before the add request; onBackPressed shows the
                // discard dialog only when hasChanges reports changes.
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
                NewAppWidgetManager.addWidget(this, h)
                // Fallback for when no WidgetIds event arrives within 5000 ms; onMessageEvent
                // cancels it.
                mainHandler.postDelayed(pinTimeoutRunnable, 5000)

                if (mode == MODE_CONFIG && unlockKey.isNotEmpty()) {
                    EventBus.getDefault().post(CategoryParam(h.categoryName))
                }
            }
        }
    }
}
