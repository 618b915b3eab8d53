/*
 * Keeps the desktop island's settings in SPUtils preferences, binds DesktopIslandServices, and
 * keeps a floating island view up to date from system broadcasts and a repeating timer.
 * attachApplication (only when already enabled) or attachToActivity (which enables first) calls
 * startIslandServices, which binds the service, registers the receiver and starts the timer. The
 * binder and the island view are held weakly, so pauseBinder/resumeBinder and every refresh method
 * do nothing until the service connects, or once the view is gone. isScreenOn, isCharging and
 * islandType are shared state changed by the receiver and by switchIslandType.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer

import unnamed.StringDecoder
import unnamed.containsText
import unnamed.fromWidgetCode

/**
 * 桌面动态岛的单例管理：配置存储、服务绑定、系统广播监听与定时刷新。
 */
object DesktopIslandManager {

    /**
     * Both flags start false and change only inside the receiver; together they decide whether
     * charging switches to CHARGE mode and whether the binder is resumed.
     */
    var isScreenOn: Boolean = false
    var isCharging: Boolean = false
    /**
     * Kept so initBatteryListener can unregister the previous receiver before registering a new
     * one.
     */
    var receiver: BroadcastReceiver? = null
    /**
     * Only one timer is kept; initTimer cancels the old one before replacing it.
     */
    var timer: Timer? = null
    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null
    var contextRef: WeakReference<Context>? = null
    /**
     * Once the inflated layout is collected, islandView yields null and every refresh method
     * returns early.
     */
    private var islandViewRef: WeakReference<ViewGroup>? = null
    /**
     * Starts as DATE and is changed only through switchIslandType.
     */
    var islandType: DesktopIslandType = DesktopIslandType.DATE
    // ========== SP 存储 Key 定义 ==========
    private val islandBeanKey = StringDecoder.加密字符串("")
    private val islandTypeKey = StringDecoder.加密字符串("")
    /**
     * Backs isIslandEnabled, which reads false until enableIsland has run.
     */
    private val enabledKey = StringDecoder.加密字符串("")
    /**
     * Read with a default of true, so the island counts as dismissed until restoreIsland writes
     * false.
     */
    private val dismissedKey = StringDecoder.加密字符串("")
    /**
     * Read with a default of true, so setup stays pending until clearSetupPending runs.
     */
    private val setupPendingKey = StringDecoder.加密字符串("")
    /**
     * Read with a default of true, so charge mode is allowed unless disableCharge was called.
     */
    private val chargeEnabledKey = StringDecoder.加密字符串("")
    private val islandSizeKey = StringDecoder.加密字符串("")
    private val islandOpacityKey = StringDecoder.加密字符串("")
    private val islandScaleKey = StringDecoder.加密字符串("")
    private val selectedPetIdKey = StringDecoder.加密字符串("")
    /**
     * The stored value is mapped to a pet by updatePetView and passed to the activity by
     * onTypeClicked.
     */
    private val savedTextKey = StringDecoder.加密字符串("")
    /**
     * Joined with petId to form one key per pet, e.g. petId 3 gives the prefix followed by "3".
     */
    private val petUnlockKeyPrefix = StringDecoder.加密字符串("")
    // ========== 包名常量 ==========
    private val ownPackage = StringDecoder.加密字符串("")

    // ========== Service 连接 ==========
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // The cast fails with ClassCastException if the service returns any other binder type.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.加密字符串(""))
            binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)
        }

        // Only logs; binderRef is not cleared here.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.加密字符串(""))
        }
    }

    private val islandView: ViewGroup?
        get() = islandViewRef?.get()

    private val binder: DesktopIslandServices.DesktopIslandBinder?
        get() = binderRef?.get()

    /**
     * Opens DesktopIslandMainActivity with the currently stored saved text.
     */
    private fun onTypeClicked(context: Context, view: View) {
        val savedText = getSavedText()
        DesktopIslandMainActivity.startWithCode(context, savedText)
    }

    /**
     * 根据当前存储的编码刷新宠物显示
     */
    private fun updatePetView() {
        // Nothing to update when no background view is alive.
        val view = islandView ?: return
        val widgetCode = getSavedText()
        val pet = fromWidgetCode(widgetCode)
        // INVISIBLE hides the animation but keeps its layout space.
        if (pet == IslandPetEnum.Null) {
            view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
        } else {
            view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
            // The image folder is set before setAnimation so the loaded composition can find its
            // images.
            view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.islandPetLottie)
                .setImageAssetsFolder(pet.lottieImageAssets)
            view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.islandPetLottie).setAnimation(pet.lottieFileName)
            view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.islandPetLottie).playAnimation()
        }
    }

    /**
     * 刷新日期和电量显示
     */
    private fun refreshDateAndCharge() {
        val view = islandView ?: return
        // 日期
        val now = Date()
        // Locale.CHINA fixes the locale used for formatting, whatever the device locale is.
        val sdf = SimpleDateFormat(StringDecoder.加密字符串(""), Locale.CHINA)
        val dateStr = sdf.format(now)
        val lunarDate = MyAppWidgetHelper.getLunarDateText()
        // The formatted date and the lunar text are joined with a single space.
        view.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text = "$dateStr $lunarDate"
        // 电量
        val batteryManager = ChargeManager.contextRef?.get()?.getSystemService(StringDecoder.加密字符串("")) as BatteryManager?
        val level = if (batteryManager != null) {
            batteryManager.getIntProperty(4)
        } else {
            // Fallback when no BatteryManager is available, so the island shows "50%" and a
            // half-full bar.
            50
        }
        // The same level drives both the label and the progress bar.
        view.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$level%"
        view.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress = level
    }

    /**
     * 应用当前岛类型
     */
    private fun applyIslandType() {
        // Every type other than CHARGE shows the date layout.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeIsland()
            else -> showDateIsland()
        }
    }

    /**
     * 显示日期模式
     */
    private fun showDateIsland() {
        // The two modes toggle sibling groups; a missing id is skipped because of the safe call.
        val view = islandView ?: return
        view.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.VISIBLE
        view.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    /**
     * 显示充电模式
     */
    private fun showChargeIsland() {
        val view = islandView ?: return
        view.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.VISIBLE
        view.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    private fun bindIslandService(application: Application) {
        val intent = Intent(application, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
        // serviceConnection.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 启动定时器，每 10 秒刷新一次日期和电量
     */
    private fun initTimer() {
        // Stops a previous timer so repeated startIslandServices calls don't stack refresh tasks.
        timer?.cancel()

        timer = Timer().apply {
            schedule(object : java.util.TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the view update is posted to
                    // the main thread.
                    runOnMainThread { refreshDateAndCharge() }
                }
            }, 10 * 1000, 10 * 1000)
        }
    }

    /**
     * 初始化系统广播监听
     */
    private fun initBatteryListener(application: Application) {
        // 先注销旧的 receiver（防止多次 attach 导致重复注册）
        receiver?.let { oldReceiver ->
            application.unregisterReceiver(oldReceiver)
        }
        // Eight actions are registered, while onReceive handles five branches.
        val filter = IntentFilter().apply {
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
            addAction(StringDecoder.加密字符串(""))
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 功能未启用时不处理任何系统广播
                if (!isIslandEnabled) return
                when (intent?.action) {
                    // Marks the screen as on and clears the island views through the binder.
                    StringDecoder.加密字符串("") -> {
                        isScreenOn = true
                        Tag.log(StringDecoder.加密字符串(""))
                        pauseBinder()
                    }

                    // Charging stopped: always falls back to DATE, which switchIslandType never
                    // rejects.
                    StringDecoder.加密字符串("") -> {
                        isCharging = false
                        switchIslandType(DesktopIslandType.DATE)
                    }

                    // Resumes the island only while charging with the screen flagged off.
                    StringDecoder.加密字符串("") -> {
                        Tag.log(StringDecoder.加密字符串(""))
                        if (isCharging && !isScreenOn) {
                            resumeBinder()
                        }
                    }

                    // Only clears the flag; the views are left unchanged.
                    StringDecoder.加密字符串("") -> {
                        isScreenOn = false
                        Tag.log(StringDecoder.加密字符串(""))
                    }

                    // Switches to CHARGE only when the screen is off, and switchIslandType still
                    // drops it if charge mode is disabled.
                    StringDecoder.加密字符串("") -> {
                        isCharging = true
                        if (!isScreenOn) switchIslandType(DesktopIslandType.CHARGE)
                    }
                }
            }
        }
        application.registerReceiver(receiver, filter)
    }

    /**
     * The Null pet is always unlocked; any other pet stays locked until unlockPet stores true for
     * its key.
     */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petUnlockKeyPrefix + pet.petId, false)
    }

    fun clearSetupPending() {
        SPUtils.getInstance().put(setupPendingKey, false)
    }

    fun createBackgroundView(context: Context): ViewGroup {
        // Inflated without a parent, so layout params from the root of the XML are not applied
        // here.
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        // Replaces any earlier reference, so only the most recent layout receives refreshes.
        islandViewRef = WeakReference(layout)
        // 根据当前状态初始化显示
        applyIslandType()
        updatePetView()
        refreshDateAndCharge()
        // 恢复位置和缩放
        val island = getIslandBean()
        // Without a stored bean, the XML position and scale are kept.
        if (island != null) {
            layout.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = island.scale
            layout.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = island.scale
            layout.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = island.x
            layout.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = island.y
        }
        Tag.log(StringDecoder.加密字符串(""))
        return layout
    }

    /**
     * The float view is not stored in islandViewRef, so timer and broadcast refreshes never touch
     * it.
     */
    fun createFloatView(context: Context): ViewGroup {
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        layout.findViewById<ViewGroup>(R.id.islandType)?.setOnClickListener { view ->
            onTypeClicked(context, view)
        }
        return layout
    }

    fun unlockPet(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petUnlockKeyPrefix + pet.petId, true)
    }

    fun getSavedText(): String {
        return  SPUtils.getInstance().getString(savedTextKey, "")
    }

    fun setSavedText(savedText: String) {
        SPUtils.getInstance().put(savedTextKey, savedText)
    }

    /**
     * Size, opacity and scale each read 0.5f until a value is stored.
     */
    fun getIslandSize(): Float {
        return  SPUtils.getInstance().getFloat(islandSizeKey, 0.5f)
    }

    fun setIslandSize(size: Float) {
        SPUtils.getInstance().put(islandSizeKey, size)
    }

    fun getIslandOpacity(): Float {
        return SPUtils.getInstance().getFloat(islandOpacityKey, 0.5f)
    }

    fun setIslandOpacity(opacity: Float) {
        SPUtils.getInstance().put(islandOpacityKey, opacity)
    }

    fun getIslandScale(): Float {
        return SPUtils.getInstance().getFloat(islandScaleKey, 0.5f)
    }

    fun setIslandScale(scale: Float) {
        SPUtils.getInstance().put(islandScaleKey, scale)
    }

    /**
     * Reads 1 when no pet id was stored.
     */
    fun getSelectedPetId(): Int {
        return SPUtils.getInstance().getInt(selectedPetIdKey, 1)
    }

    fun setSelectedPetId(petId: Int) {
        SPUtils.getInstance().put(selectedPetIdKey, petId)
    }

    fun restoreIsland() {
        SPUtils.getInstance().put(dismissedKey, false)
    }

    /**
     * 切换岛类型（日期 ↔ 充电）
     */
    fun switchIslandType(type: DesktopIslandType) {
        // 充电模式需要检查开关
        if (type == DesktopIslandType.CHARGE && !isChargeEnabled()) {
            return
        }
        // Assigned before applyIslandType because that method reads the field.
        islandType = type
        applyIslandType()
    }

    /**
     * 启用动态岛功能
     */
    fun enableIsland() {
        SPUtils.getInstance().put(enabledKey, true)
    }

    val isIslandEnabled: Boolean
        get() {
            // Read from preferences on every access, not cached.
            return  SPUtils.getInstance().getBoolean(enabledKey, false)
        }

    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }

    fun attachApplication(application: Application) {
        contextRef = WeakReference(application)
        // Services start only if the island was enabled earlier.
        if (isIslandEnabled) {
            startIslandServices(application)
        }
    }

    fun attachToActivity(activity: Activity) {
        // Enables unconditionally; calling both attach methods rebinds the service and replaces
        // the receiver and timer.
        enableIsland()
        val application = activity.application
        startIslandServices(application)
    }

    /**
     * 根据前台应用包名调整岛的显示
     */
    fun onForegroundAppChanged(packageName: String) {
        if (!isIslandEnabled) return
        // The island is shown when the package name contains any of the four substrings.
        val visible = packageName.containsText(StringDecoder.加密字符串("")) ||
            packageName.containsText(StringDecoder.加密字符串("")) ||
            packageName.containsText(StringDecoder.加密字符串("")) ||
            packageName.containsText(StringDecoder.加密字符串(""))
        if (visible) {
            resumeBinder()
        } else if (packageName != ownPackage) {
            pauseBinder()
        }
    }

    /**
     * 启动服务、广播监听与定时器
     */
    fun startIslandServices(application: Application) {
        // The bind is asynchronous, so the receiver and timer may run while binder is still null.
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }

    fun pauseBinder() {
        // Does nothing while no binder is connected or after it was collected; resumeBinder
        // behaves the same way.
        binder?.clearViews()
    }

    fun resumeBinder() {
        binder?.show()
    }

    fun dismissIsland() {
        SPUtils.getInstance().put(dismissedKey, true)
    }

    fun getIsIslandDismissed(): Boolean {
        // Defaults to true, matching the dismissed default described at dismissedKey.
        return SPUtils.getInstance().getBoolean(dismissedKey, true)
    }

    fun markSetupPending() {
        SPUtils.getInstance().put(setupPendingKey, true)
    }

    val isSetupPending: Boolean
        get() {
            return SPUtils.getInstance().getBoolean(setupPendingKey, true)
        }

    fun getIslandBean(): DesktopIsLandBean? {
        // Missing or empty JSON yields null instead of a parsed bean.
        val text = SPUtils.getInstance().getString(islandBeanKey)
        return if (!TextUtils.isEmpty(text)) {
            GsonUtils.fromJson(text, DesktopIsLandBean::class.java)
        } else {
            null
        }
    }

    fun setIslandBean(bean: DesktopIsLandBean) {
        // The whole bean is serialized to JSON and stored under one key, replacing the previous
        // value.
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(islandBeanKey, json)
    }

    fun enableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun disableIsland() {
        SPUtils.getInstance().put(enabledKey, false)
    }

}
