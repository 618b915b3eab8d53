/*
 * Lists widget entries in a vertical RecyclerView and, depending on the current mode, lets the
 * user pin a widget, delete one, open its details or place one at a slot and then return to the
 * launcher. Loading goes through the lazily built WidgetDataManager, which calls back into
 * onWidgetListLoaded; that method toggles the empty state and fills the adapter. Each click
 * handler reads the shared mode field, so enterEditMode has to run before initListener for the
 * config-only scroll listener to be attached. A delayed runnable on the main handler acts as a
 * timeout after a pin request, and an EventBus WidgetIds event cancels it. Analytics events are
 * sent before each user action.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.CategoryParam
import unnamed.CourseDialogHelper
import unnamed.DialogBuilder
import unnamed.ExecEntity
import unnamed.ScreenMetrics
import unnamed.StringDecoder
import unnamed.WidgetDataManager
import unnamed.WidgetHelper
import unnamed.WidgetIds
import unnamed.WidgetView2

/**
 * Serves as the fragment and also as the WidgetView2 callback target that WidgetDataManager
 * reports loaded lists to.
 */
class MyWidgetFragment : BaseFragment(), WidgetView2 {

    /**
     * Selects which widget set to fetch, is passed to the adapter, and tags analytics events and
     * category-event matching.
     */
    var widgetCode = StringDecoder.decrypt("")
    /**
     * Target slot for placement in config mode; item clicks there do nothing while it is 0, and
     * any other value is passed to NewAppWidgetManager.addWidgetAt.
     */
    var currentIndex = 0

    /**
     * Compared against MODE_CONFIG and MODE_PIN throughout to choose behaviour; only enterEditMode
     * changes it.
     */
    private var mode = StringDecoder.decrypt("")

    /**
     * Built on first use, and the fragment is bound as the callback at that moment, so results
     * from any fetch arrive in onWidgetListLoaded.
     */
    private val presenter: WidgetDataManager by lazy {
        WidgetDataManager().apply {
            bindWallpaperCallback(this@MyWidgetFragment)
        }
    }

    /**
     * The adapter captures widgetCode when first accessed, which happens in initView, so setting
     * widgetCode after that does not reach the adapter.
     */
    private val adapter: MyWidgetAdapter by lazy {
        MyWidgetAdapter(widgetCode)
    }

    /**
     * Main-looper handler that holds the pin timeout; removing the same runnable instance cancels
     * it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posted 5000 ms after a pin request; if neither a WidgetIds event nor onDestroyView removes
     * it first, it may show the permission tutorial.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            // The tutorial appears only when mode equals the decoded value compared here, so a
            // timeout in another mode does nothing.
            if (mode == StringDecoder.decrypt("")) {
                CourseDialogHelper.showPermissionCourse(requireContext())
            }
        }
    }

    /**
     * Pairs with registerEvents so the fragment stops receiving WidgetIds and CategoryParam events
     * once destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops a pending pin timeout so the runnable cannot call requireContext after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * A WidgetIds event is treated as confirmation that the pin went through, so the pending
     * timeout is cancelled before the tutorial can show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIds) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    override fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    /**
     * Callback from WidgetDataManager; it may append to the given list, then swaps between the
     * empty layout and the list before handing the list to the adapter.
     */
    override fun onWidgetListLoaded(list: ArrayList<ExecEntity>) {
        // In config mode an extra entry is always appended, so the list is never empty there and
        // the empty layout is never shown in that mode.
        if (mode == MODE_CONFIG) {
            list.add(ExecEntity(0, StringDecoder.decrypt(""), StringDecoder.decrypt("")))
        }

        if (list.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }

        // The adapter gets the same list instance, including any appended entry, so positions seen
        // by the click handlers match it.
        adapter.setList(list)
    }

    /**
     * Switches to config mode and puts the adapter in edit mode; the scroll exposure listener is
     * attached only if this runs before initListener.
     */
    fun enterEditMode() {
        mode = MODE_CONFIG
        adapter.editMode = true
    }

    /**
     * Config mode fetches a single widget by code, while every other mode fetches the group for
     * that code; either path ends in onWidgetListLoaded.
     */
    override fun loadWidgets() {
        if (mode == MODE_CONFIG) {
            presenter.fetchWidgetByCode(widgetCode)
        } else {
            presenter.fetchWidgetGroup(widgetCode)
        }
    }

    /**
     * Starts the activity for the decoded action and category in a new task, then finishes the
     * host activity so the user lands there after a placement.
     */
    private fun startLauncher() {
        Intent(StringDecoder.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(StringDecoder.decrypt(""))
            startActivity(this)
        }
        requireActivity().finish()
    }

    /**
     * Registers the adapter, which also triggers its lazy creation with the widgetCode held at
     * this point.
     */
    override fun initView() {
        super.initView()
        rvWidget.layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
        )
        rvWidget.adapter = adapter
    }

    override fun initListener() {
        // Without these ids, the child-click listener below never receives taps on install, delete
        // or watch-more views.
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)

        adapter.setOnItemClickListener { baseAdapter, view, i ->
            val list = baseAdapter.data
            // Placement needs config mode and a non-zero currentIndex; with currentIndex 0 a
            // config-mode click falls through and does nothing, since the pin branch also fails.
            if (mode == MODE_CONFIG && currentIndex != 0) {
                // Guards against a stale position after the list has been replaced.
                if (i >= list.size) {
                    return@setOnItemClickListener
                }

                val execEntity = list[i] as? ExecEntity ?: return@setOnItemClickListener

                AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                                tikDaysCode = StringDecoder.decrypt(""),
                                tikDaysPosition = StringDecoder.decrypt(""),
                                tikDaysErrorType = StringDecoder.decrypt(""),
                                defaultNetworkConnKey = StringDecoder.decrypt(""),
                                realTypeUripartStrP4 = ScreenMetrics.tagFor(widgetCode),
                                defaultScreenDaysCode = execEntity.code
                        )
                )

                // Adds the widget at the chosen slot, then startLauncher leaves the screen, so the
                // tap also finishes the host activity.
                NewAppWidgetManager.addWidgetAt(requireContext(), execEntity, currentIndex)
                startLauncher()
            } else if (mode == MODE_PIN) {
                if (i >= list.size) {
                    return@setOnItemClickListener
                }

                val execEntity = list[i] as? ExecEntity ?: return@setOnItemClickListener

                AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                                tikDaysCode = StringDecoder.decrypt(""),
                                tikDaysPosition = StringDecoder.decrypt(""),
                                tikDaysErrorType = StringDecoder.decrypt(""),
                                defaultNetworkConnKey = StringDecoder.decrypt(""),
                                defaultScreenDaysCode = execEntity.code
                        )
                )

                // 查看微件详情
                WidgetDetailAct.startForWidget(requireContext(), execEntity)
            }
        }

        // Every branch below checks mode, so taps on child views outside their matching mode are
        // ignored after the cast.
        adapter.setOnItemChildClickListener { baseAdapter, view, i ->
            val execEntity =
                    baseAdapter.data[i] as? ExecEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvInstallation -> {
                    if (mode == MODE_PIN) {
                        // 添加微件
                        AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                        tikDaysCode = StringDecoder.decrypt(""),
                                        tikDaysPosition = StringDecoder.decrypt(""),
                                        tikDaysErrorType = StringDecoder.decrypt(""),
                                        defaultNetworkConnKey = StringDecoder.decrypt(""),
                                        defaultFailReason = execEntity.execName,
                                        defaultScreenDaysCode = execEntity.code
                                )
                        )
                        // When the platform supports pin requests, the request is made and a 5 s
                        // timeout is armed; if it is unsupported, the tutorial is shown at once
                        // instead.
                        if (WidgetHelper.isPinWidgetSupported()) {
                            NewAppWidgetManager.addWidget(requireContext(), execEntity)
                            // 5 * 1000L gives 5000 ms; if no WidgetIds event arrives in that time,
                            // pinOverTimeRunnable runs.
                            mainHandler.postDelayed(pinOverTimeRunnable, 5 * 1000L)
                            return@setOnItemChildClickListener
                        }

                        CourseDialogHelper.showPermissionCourse(requireContext())
                    }
                }

                // Deletion is confirmed through a CustomDialog; nothing changes until the user
                // picks a choice in its callback.
                R.id.ivDelete -> {
                    if (mode == MODE_PIN) {
                        AnalyticsHelper.track2(
                                eventId = StringDecoder.decrypt(""),
                                params = AnalyticsHelper.buildParams(
                                        tikDaysCode = StringDecoder.decrypt(""),
                                        tikDaysPosition = StringDecoder.decrypt(""),
                                        tikDaysErrorType = StringDecoder.decrypt(""),
                                        defaultNetworkConnKey = StringDecoder.decrypt(""),
                                        defaultFailReason = execEntity.execName,
                                        defaultScreenDaysCode = execEntity.code
                                )
                        )
                        // 删除微件
                        DialogBuilder.Builder(requireContext()).setDialog(
                                CustomDialog(requireActivity(),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        object : Callback3<Int> {
                                            override fun call(o: Int) {
                                                // Choice 0 is treated as confirmation and goes to
                                                // presenter.openWidgetWithCode with this entity and
                                                // the fragment's widgetCode; any other value only
                                                // records an analytics event.
                                                if (o == 0) {
                                                    AnalyticsHelper.track2(
                                                            StringDecoder.decrypt(""),
                                                            AnalyticsHelper.buildParams(
                                                                    tikDaysCode = StringDecoder.decrypt(""),
                                                                    tikDaysPosition = StringDecoder.decrypt(""),
                                                                    tikDaysErrorType = StringDecoder.decrypt(""),
                                                                    defaultNetworkConnKey = StringDecoder.decrypt(""),
                                                                    defaultFailReason = execEntity.execName,
                                                                    defaultScreenDaysCode = execEntity.code
                                                            )
                                                    )
                                                    presenter.openWidgetWithCode(execEntity, widgetCode)
                                                } else {
                                                    // The other choice only sends this event and leaves
                                                    // the list unchanged.
                                                    AnalyticsHelper.track2(
                                                            StringDecoder.decrypt(""),
                                                            AnalyticsHelper.buildParams(
                                                                    tikDaysCode = StringDecoder.decrypt(""),
                                                                    tikDaysPosition = StringDecoder.decrypt(""),
                                                                    tikDaysErrorType = StringDecoder.decrypt(""),
                                                                    defaultNetworkConnKey = StringDecoder.decrypt(""),
                                                                    defaultFailReason = execEntity.execName,
                                                                    defaultScreenDaysCode = execEntity.code
                                                            )
                                                    )
                                                }
                                            }

                                        }
                                )
                        ).show()
                    }
                }

                R.id.tvWatchMore -> {
                    if (mode == MODE_CONFIG) {
                        AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                        tikDaysCode = StringDecoder.decrypt(""),
                                        tikDaysPosition = StringDecoder.decrypt(""),
                                        tikDaysErrorType = StringDecoder.decrypt(""),
                                        defaultNetworkConnKey = StringDecoder.decrypt(""),
                                )
                        )

                        // When MainActivity has finished initialising, its existing instance is
                        // brought forward with CLEAR_TOP; otherwise the app is restarted through
                        // MyLauncherActivity.
                        if (MainActivity.initDone) {
                            Intent(requireContext(), MainActivity::class.java)
                                    .apply {
                                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(this)
                                    }
                        } else {
                            Intent(requireContext(), MyLauncherActivity::class.java)
                                    .apply {
                                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(this)
                                    }
                        }
                    }
                }
            }
        }

        // Analytics are sent only in pin mode, but the back navigation below runs in every mode.
        tvGoToAdd.setOnClickListener {
            if (mode == MODE_PIN) {
                AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                                tikDaysCode = StringDecoder.decrypt(""),
                                tikDaysPosition = StringDecoder.decrypt(""),
                                tikDaysErrorType = StringDecoder.decrypt(""),
                                defaultNetworkConnKey = StringDecoder.decrypt(""),
                                realTypeUripartStrP4 = ScreenMetrics.tagFor(widgetCode)
                        )
                )
            }

            requireActivity().onBackPressed()
        }

        // Checked once at listener setup, so a later call to enterEditMode does not add exposure
        // tracking.
        if (mode == MODE_CONFIG) {
            // Reports an exposure event for each row that becomes visible, using the index bounds
            // checks to skip positions outside the current data.
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun getItemCount(): Int {
                    return adapter.data.size
                }

                override fun onItemExposed(index: Int, data: Int) {
                    if (index >= 0 && index < adapter.data.size) {
                        val execEntity = adapter.data[index]
                        AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                        tikDaysCode = StringDecoder.decrypt(""),
                                        tikDaysPosition = StringDecoder.decrypt(""),
                                        tikDaysErrorType = StringDecoder.decrypt(""),
                                        defaultNetworkConnKey = StringDecoder.decrypt(""),
                                        realTypeUripartStrP4 = ScreenMetrics.tagFor(widgetCode),
                                        defaultScreenDaysCode = execEntity.code
                                )
                        )
                    }
                }

                // Rows whose code equals the decoded value are reported as not exposable; the
                // others return true with rowIdAlt as their key, and out-of-range indexes also
                // return false.
                override fun getExposureInfo(index: Int): Pair<Boolean, Int?> {
                    if (index >= 0 && index < adapter.data.size) {
                        val execEntity = adapter.data[index]
                        if (execEntity.code == StringDecoder.decrypt("")) {
                            return Pair(false, null)
                        } else {
                            return Pair(true, execEntity.rowIdAlt)
                        }
                    }

                    return Pair(false, null)
                }
            })
        }
    }

    fun onPageSelected(position: Int) {}

    /**
     * Reloads the list only when ScreenMetrics.matchesCategory ties the posted category to this
     * fragment's widgetCode, so events for other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CategoryParam) {
        if (ScreenMetrics.matchesCategory(event, widgetCode)) {
            loadWidgets()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    /**
     * Both mode constants are decoded once when the class is first loaded, and every mode check
     * compares against them.
     */
    companion object {
        @JvmField
        val MODE_CONFIG: String = StringDecoder.decrypt("")

        @JvmField
        val MODE_PIN: String = StringDecoder.decrypt("")
    }
}
