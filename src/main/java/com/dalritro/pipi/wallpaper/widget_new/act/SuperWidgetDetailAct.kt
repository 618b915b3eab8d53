/*
 * Shows the detail page for one super widget and lets the user add it to the home screen. loadData
 * asks WidgetInfoLoader for the intent's type, and onWidgetInfoLoaded stores the result, shows the
 * background and preview, and starts location lookup for two widget codes so the preview can show
 * weather. The add button runs the data manager's ad flow. onAddClicked then either binds an
 * existing widget id from the intent or asks the launcher to pin a new widget; a pin has a
 * 5-second timeout that falls back to a guide dialog, and a WidgetIds event on EventBus cancels
 * that timeout and closes the page. If the wallpaper checkbox is checked, the background image is
 * also downloaded and opened as a wallpaper.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.ExecEntity
import unnamed.FilePathHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetId
import unnamed.WidgetIds
import unnamed.WidgetInfoListener
import unnamed.WidgetInfoLoader
import unnamed.WidgetDataManager
import unnamed.WidgetViewFactory

/**
 * 超级微件通用详情页 Activity。
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), WidgetInfoListener {

    /**
     * Set only in onWidgetInfoLoaded and null until then. The click handlers, the tracking calls
     * and downloadBackground check it, and they skip work or use "" while it is null.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Holds the preview returned by WidgetViewFactory. It stays null when the factory returns no
     * view, and then applyLocation does nothing.
     */
    private var widgetView: SuperWidgetDetailView? = null

    /**
     * Created lazily with this activity passed to withListener, so the results of loadWidgetInfo
     * come back as calls on this object.
     */
    private val widgetPresenter by lazy { WidgetInfoLoader().withListener(this) }

    private val myWidgetPresenter by lazy {
        // Created on first use (an add click or a refresh request), with this activity bound for
        // status callbacks.
        WidgetDataManager().apply { bindStatusCallback(this@SuperWidgetDetailAct) }
    }

    /** 主线程 Handler */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** 添加组件超时后恢复按钮并弹出引导弹窗 */
    private val pinOverTimeRunnable: Runnable by lazy {
        // Armed by onAddClicked after a pin request. If nothing cancels it before the delay ends,
        // it takes the add button out of its loading state and shows the manual guide instead.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).showButton()
            showGuideDialog()
        }
    }

    /** 定位辅助类 */
    private val locationHelper by lazy { WidgetDetailLocationHelper(this) }

    /** 获取当前 VIP 提示文案，无提示时返回空串 */
    private fun getVipHint(): String {
        // Returns "" before the widget info has loaded.
        val info = widgetInfo ?: return ""
        val vipStatus = info.vipStatus
        // Any VIP, or vipStatus 2, takes the first branch whatever else is set. vipStatus 0
        // branches again on NewAppWidgetManager.isAvailable(). A null vipStatus, or any value
        // other than 0, 1 or 2, gives "".
        return if (AppConfigManager.hasAnyVip() || (vipStatus != null && vipStatus == 2)) {
            StringDecoder.decrypt("")
        } else if (vipStatus == 0) {
            if (!NewAppWidgetManager.isAvailable()) StringDecoder.decrypt("") else StringDecoder.decrypt("")
        } else if (vipStatus == 1) {
            StringDecoder.decrypt("")
        } else {
            ""
        }
    }

    /** 引导用户手动添加 */
    private fun showGuideDialog() {
        // Uses an empty code when info is missing, so the tracking call and the dialog still run.
        val widgetCode = widgetInfo?.widgetCode ?: ""
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventType = StringDecoder.decrypt(""),
                sectionCode = StringDecoder.decrypt(""),
                entryType = StringDecoder.decrypt(""),
                controlCode = StringDecoder.decrypt(""),
                widgetName = widgetStyle,
                widgetId = widgetCode
            )
        )
        // The dialog gets the same style name and widget code that were just tracked.
        DialogBuilder.Builder(this)
            .setDialog(SuperWidgetGuideDialog(this, widgetStyle, widgetCode))
            .show()
    }

    // ─── 生命周期 ──────────────────────────────────────────────────
    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending pin timeout so that it cannot touch views or open a dialog after the
        // activity is gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        // Matches the register call in registerCallbacks.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId() = R.layout.activity_super_widget_detail

    /** 注册 EventBus */
    override fun registerCallbacks() {
        super.registerCallbacks()
        // Without this registration, onMessageEvent never receives the WidgetIds event that ends a
        // pin.
        EventBus.getDefault().register(this)
    }

    // ─── 初始化 ────────────────────────────────────────────────────
    override fun setupViews() {
        super.setupViews()
        // getVipHint returns "" here if widgetInfo is still null when this runs.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                eventType = StringDecoder.decrypt(""),
                sectionCode = StringDecoder.decrypt(""),
                entryType = StringDecoder.decrypt(""),
                controlCode = StringDecoder.decrypt(""),
                controlName = getVipHint(),
                widgetName = widgetStyle,
                widgetId = type
            )
        )
        // Reports which of two strings applies, chosen by whether the device supports pinning
        // widgets.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventType = StringDecoder.decrypt(""),
                sectionCode = StringDecoder.decrypt(""),
                entryType = "",
                controlCode = StringDecoder.decrypt(""),
                controlName = StringDecoder.decrypt(
                    if (WidgetHelper.isPinWidgetSupported())
                        "" else ""
                )
            )
        )

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    eventType = StringDecoder.decrypt(""),
                    sectionCode = StringDecoder.decrypt(""),
                    entryType = StringDecoder.decrypt(""),
                    controlCode = StringDecoder.decrypt(""),
                    module = widgetInfo?.widgetCode ?: "",
                    sectionName = StringDecoder.decrypt("")
                )
            )
            finish()
        }

        // 添加组件
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800) {
            // Debounced at 800 ms, so repeated taps in that window are ignored. Taps before
            // widgetInfo loads do nothing.
            widgetInfo?.let {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                        eventType = StringDecoder.decrypt(""),
                        sectionCode = StringDecoder.decrypt(""),
                        entryType = StringDecoder.decrypt(""),
                        controlCode = StringDecoder.decrypt(""),
                        controlName = getVipHint(),
                        widgetName = widgetStyle,
                        sectionName = StringDecoder.decrypt(""),
                        widgetId = it.widgetCode ?: ""
                    )
                )
                // Hands the loaded bean to the data manager's ad flow. type = 2 is passed as is.
                myWidgetPresenter.startAdFlow(this, bean = it, type = 2)
            }
        }
    }

    // ─── 数据加载 ──────────────────────────────────────────────────
    override fun loadData() {
        super.loadData()
        // The loading overlay stays visible until onWidgetInfoLoaded or onLoadFailed hides it.
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.loadWidgetInfo(type)
    }

    override fun onWidgetInfoLoaded(info: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        widgetInfo = info

        // A null background URL becomes "" before it is handed to Glide.
        Glide.with(this).load(info.widgetBackgroundUrl ?: "").into(findViewById<ImageView>(R.id.bg))

        // 由 WidgetViewFactory 根据组件信息创建对应的预览视图
        val view = WidgetViewFactory.createDetailView(this, info)
        // Stored before the null check, so applyLocation always sees the current preview or null.
        widgetView = view
        if (view != null) {
            // Location is requested only once a preview exists, because applyLocation has nothing
            // to update otherwise.
            findViewById<FrameLayout>(R.id.widgetContainer).addView(view)
            // 触发首次定位
            requestLocation()
        }

        val btn = findViewById<AddWidgetButton>(R.id.abApply)
        updateVipIcon(info, btn)
    }

    // ─── 添加组件回调 ─────────────────────────────────────────────

    override fun onAddClicked(appWidgetPo: ExecEntity) {
        // When pageTitle equals one fixed value, the page binds to the widget id taken from the
        // intent; any other title leads to a new pin request. A missing id defaults to 0, and then
        // nothing is bound and the page stays open, but the tracking and the optional download
        // below still run.
        if (pageTitle == StringDecoder.decrypt("")) {
            val widgetId = intent.getIntExtra(StringDecoder.decrypt(""), 0)
            if (widgetId != 0) {
                NewAppWidgetManager.addWidget(this, appWidgetPo, widgetId)
                ToastUtils.showShort(StringDecoder.decrypt(""))
                EventBus.getDefault().post(WidgetId(widgetId))
                finish()
            }
        } else {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    eventType = StringDecoder.decrypt(""),
                    sectionCode = StringDecoder.decrypt(""),
                    controlCode = StringDecoder.decrypt(""),
                    controlName = StringDecoder.decrypt(""),
                    module = getVipHint(),
                    widgetName = widgetStyle,
                    widgetId = widgetInfo?.widgetCode ?: ""
                )
            )

            // With pin support, the button shows loading, the pin request goes out, and the
            // timeout is armed; success is expected later as a WidgetIds event. Without pin
            // support, the guide dialog opens at once.
            if (WidgetHelper.isPinWidgetSupported()) {
                findViewById<AddWidgetButton>(R.id.abApply).showLoading()
                NewAppWidgetManager.pinWidget(this, appWidgetPo)
                // If onMessageEvent runs within 5000 ms, it removes this runnable. Otherwise the
                // runnable restores the button and shows the guide.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }
        }

        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                eventType = StringDecoder.decrypt(""),
                sectionCode = StringDecoder.decrypt(""),
                entryType = StringDecoder.decrypt(""),
                controlCode = StringDecoder.decrypt(""),
                controlName = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked)
                    StringDecoder.decrypt("") else "",
                widgetName = widgetStyle,
                widgetId = widgetInfo?.widgetCode ?: ""
            )
        )

        // The checkbox is read again at this point, so the download can follow either branch
        // above, including the bind path that has just called finish().
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    override fun onLoadFailed(code: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decrypt(""))
    }

    // ─── 定位相关 ──────────────────────────────────────────────────

    /** 仅对需要天气的组件请求定位，成功后回调 [applyLocation] */
    private fun requestLocation() {
        val widgetCode = widgetInfo?.widgetCode
        // Only these two codes continue to the location request; any other code, or a null code,
        // returns here.
        if (widgetCode != WidgetType.Super_Smart_Purple_46.code && widgetCode != WidgetType.Super_Simple_MoonNight_46.code) {
            return
        }
        // The success result goes to applyLocation and the error goes to onLocationFailed.
        locationHelper.requestLocation(
            onSuccess = { loc -> applyLocation(loc) },
            onError = { err -> onLocationFailed(err) }
        )
    }

    private fun applyLocation(loc: LocationBean) {
        // Does nothing when no preview view was created.
        widgetView?.requestWeather(loc)
    }

    private fun onLocationFailed(err: Int?) {
    }

    // ─── 背景图下载并设为壁纸 ──────────────────────────────────────

    private fun downloadBackground() {
        // Returns at once when no widget info has loaded.
        val info = widgetInfo ?: return
        val code = info.widgetCode ?: ""
        // The cache path is chosen by widget code, which is "" when the code is null.
        val path = FilePathHelper.getCacheFilePath(this, code)
        DownloadHelper.download(info.widgetBackgroundUrl, path, object : DownloadCallback<String> {
            override fun onSuccess(savePath: String) {
                // Both outcomes dismiss the progress bar before showing a toast.
                AppConfigManager.dismissProgressBar(this@SuperWidgetDetailAct)
                // Checks that the file exists even after a reported success. The toast text then
                // depends on the boolean returned by openLocalWallpaper.
                if (File(savePath).exists()) {
                    ToastUtils.showShort(
                        if (WallPaperModuleHelper.openLocalWallpaper(
                                this@SuperWidgetDetailAct,
                                WallPaperBean().apply { localPathBean = LocalPathBean(savePath) }.localPathBean?.path
                                    ?: ""
                            )
                        ) StringDecoder.decrypt("") else StringDecoder.decrypt("")
                    )
                } else {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            }

            override fun onFailure() {
                AppConfigManager.dismissProgressBar(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }

            // Progress updates are ignored.
            override fun onProgress(progress: Int, max: Int) {}
        })
    }

    // ─── EventBus ──────────────────────────────────────────────────

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(widgetId: WidgetIds) {
        // Handles the WidgetIds event posted after a successful pin: it tracks the event, then
        // closes the page.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                eventType = StringDecoder.decrypt(""),
                sectionCode = StringDecoder.decrypt(""),
                entryType = StringDecoder.decrypt(""),
                controlCode = StringDecoder.decrypt(""),
                widgetName = widgetStyle,
                widgetId = widgetInfo?.widgetCode ?: ""
            )
        )
        // The pending timeout is removed first, so the guide dialog cannot appear after the page
        // has closed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).showButton()
        ToastUtils.showShort(StringDecoder.decrypt(""))
        finish()
    }

    override fun onRefreshRequested(widgetId: Int) {
        widgetInfo?.let {
            // Converts the loaded info with toMyAppWidgetPo; before the info loads, the request is
            // ignored.
            myWidgetPresenter.refreshWidget(it.toMyAppWidgetPo())
        }
    }

    companion object {
        /**
         * Each starter puts its values under fixed extra keys, plus one constant extra, and then
         * starts this activity from the given context.
         */
        fun startWithType(context: Context, titleName: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decrypt(""), titleName)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }

        fun startWithWidgetCode(context: Context, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decrypt(""), widgetCode)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }

        /**
         * The only starter that also passes a subtitle, which widgetStyle appends in its last
         * case.
         */
        fun startWithLabel(context: Context, titleName: String, subtitle: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decrypt(""), subtitle)
            intent.putExtra(StringDecoder.decrypt(""), titleName)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }

        /**
         * Passes an int widget id next to the code. onAddClicked reads an int extra and treats 0,
         * which is also the value when the extra is missing, as "no id".
         */
        fun start(context: Context, widgetId: Int, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decrypt(""), widgetCode)
            intent.putExtra(StringDecoder.decrypt(""), widgetId)
            intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }
    }

    // ─── 从 pageTitle 计算样式名称 ────────────────────────────────
    val widgetStyle: String
        get() = when (pageTitle) {
            // Maps pageTitle to a style name. The branches are checked in order and the first
            // match wins; the fourth branch appends subtitle, and any other title gives "".
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("") + subtitle
            else -> ""
        }
}
