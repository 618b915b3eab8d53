/*
 * Boots the application in two phases. attachBaseContext fills the shared WidgetDisplayState
 * fields in every process. onCreate then records instance and runs startup that is limited to the
 * main process. That startup configures requests, analytics, push, the session and lifecycle
 * listeners, attaches the feature managers, initializes ARouter and installs default
 * SmartRefreshLayout headers and footers. Several hooks read StartupManager's privacy or login
 * state on each call, so they follow later changes without being registered again.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.AppConfigManager
import unnamed.DebugConfigManager
import unnamed.DecorateManager
import unnamed.ForegroundAdController
import unnamed.HeaderConfig
import unnamed.LogUtils
import unnamed.PackageHelper
import unnamed.PetManager
import unnamed.PushManager
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SensorsAnalytics
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.UmengInitializer
import unnamed.WidgetDisplayState
import unnamed.WidgetManager2

class MainApplication : Application() {

    private fun initMainProcess() {
        // 仅在主进程中初始化
        val processName = PackageHelper.getProcessName(this)
        // A process whose name differs from the package name returns here, and so does one where
        // PackageHelper reports null. Secondary processes therefore run none of the startup below.
        if (processName != packageName) {
            return
        }
        // initRequestConfig reads the companion instance, which onCreate assigns before calling
        // this method. Running it earlier would throw UninitializedPropertyAccessException.
        initRequestConfig()
        // 新版的网络请求初始化
        NetConfigHelper.init(this)

        SensorsAnalytics.init(this)
        MainActivityAdManage.setSkipAd(false)
        PushManager.disablePush(this)
        // StartupManager is a singleton object, so this local is only an alias. It is reused for
        // the privacy check near the end.
        val instance = StartupManager
        instance.startSession()

        UmengInitializer.preInit()
        // currentApp is assigned only here, so in non-main processes it stays uninitialized and
        // reading it throws.
        currentApp = this

        // 前后台监听
        registerActivityLifecycleCallbacks(ForegroundAdController)

        setHeadersProvider()
        DownloadHelper.attach(this)
        ChargeManager.attach(this)

        DecorateManager.startDecorateIfNeeded(this)

        TextLockManager.startTextLockIfEnabled(this)
        WidgetManager2.initWidgets(this)

        PetManager.init(this)

        // 启动灵动岛
        DesktopIslandManager.attachApplication(this)

        registerPolicyCallback()
        // ARouter route lookups, such as the tab helper's path, depend on this init having run.
        initARouter()

        // The widget refresh is skipped until privacy has been accepted. A later launch after
        // acceptance runs it here.
        if (instance.isPrivacyAccepted()) {
            NewAppWidgetManager.refresh(getApplicationContext())
        }
        initRefreshLayouts()

    }

    private fun registerPolicyCallback() {
        // The checker is installed only in debug configuration. On each access, isDebug returns
        // the privacy state and isNotDebug returns the login state.
        if (AppConfig.isDebug()) {
            DebugConfigManager.setChecker(object : DebugConfigManager.DebugChecker {
                override val isDebug: Boolean
                    get() = StartupManager.isPrivacyAccepted()

                override val isNotDebug: Boolean
                    get() = StartupManager.getLoggedIn()

            })
        }
    }

    private fun setHeadersProvider() {
        HeaderConfig.configure(object : HeaderConfig.HeaderBuilder {
            // This method is evaluated on every request. It returns null until privacy is accepted
            // and the report JSON after that.
            override fun getHeaders(): JSONObject? {
                if (!StartupManager.isPrivacyAccepted()) {
                    return null
                }
                return AppConfigManager.buildReportJson()
            }
        })
    }

    private fun createMaterialHeader(
        context: Context,
        layout: RefreshLayout,
    ): RefreshHeader {
        return MaterialHeader(this)
    }

    private fun createClassicsFooter(
        context: Context,
        layout: RefreshLayout,
    ): RefreshFooter {
        return ClassicsFooter(this)
    }

    companion object {
        /**
         * Assigned at the start of onCreate, so any read before that point, such as from
         * attachBaseContext, throws.
         */
        lateinit var instance: MainApplication

        lateinit var currentApp: MainApplication
    }

    /**
     * attachBaseContext runs before onCreate and has no process check. The display state is
     * therefore set in every process before any other startup.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initCrashConfig()
    }

    private fun initCrashConfig() {
        WidgetDisplayState.enabled = false
        // The canonical name of MainActivity is used. The decoded fallback applies only if
        // canonicalName returns null.
        WidgetDisplayState.hintText = MainActivity::class.java.canonicalName ?: StringDecoder.decrypt("")
        WidgetDisplayState.dayText = StringDecoder.decrypt("")
        WidgetDisplayState.progressValue = 164
        WidgetDisplayState.payCode = StringDecoder.decrypt("")
        WidgetDisplayState.noteText = StringDecoder.decrypt("")
        WidgetDisplayState.countText = StringDecoder.decrypt("")
        WidgetDisplayState.infoText = ""
        WidgetDisplayState.tipText = ""
        WidgetDisplayState.captionText = ""
        WidgetDisplayState.statusText = ""
        WidgetDisplayState.footerText = ""
        WidgetDisplayState.amountText = ""
        WidgetDisplayState.dateLabel = StringDecoder.decrypt("")
        WidgetDisplayState.timeText = StringDecoder.decrypt("")
        WidgetDisplayState.detailText = ""
        WidgetDisplayState.titleText = StringDecoder.decrypt("")
        WidgetDisplayState.barText = StringDecoder.decrypt("")
        WidgetDisplayState.subtitle = StringDecoder.decrypt("")
        WidgetDisplayState.valueText = StringDecoder.decrypt("")
        WidgetDisplayState.rowLabel = StringDecoder.decrypt("")
    }

    override fun onCreate() {
        super.onCreate()

        // Logs a decoded prefix followed by the current epoch milliseconds, marking when startup
        // began.
        Tag.log(StringDecoder.decrypt("") + System.currentTimeMillis())
        // Runs before the main-process check, so debug logging is enabled in every process.
        if (AppConfig.isDebug()) {
            LogUtils.setEnabled(true)
        }

        instance = this

        initMainProcess()
    }

    private fun initRequestConfig() {
        val build = AppConfig2.Builder()
            .setNetMode(1)
            .setPrdId(StringDecoder.decrypt(""))
            .setPrefix("")
            .setUmengAppKey(StringDecoder.decrypt(""))
            .setUmengAppSecret("")
            .build()
        AppConfig.initConfig(instance, build)
    }

    private fun initARouter() {
        // Logging, debug mode and stack traces are switched on only in debug builds. They are set
        // before ARouter.init so that init picks them up.
        if (AppConfig.isDebug()) {
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        ARouter.init(this)
    }

    private fun initRefreshLayouts() {
        // These creators become process-wide defaults. Every SmartRefreshLayout without its own
        // header or footer receives the views built by the two methods above.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            createMaterialHeader(
                context,
                layout
            )
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            createClassicsFooter(
                context,
                layout
            )
        }
    }
}
