/*
 * Keeps each placed home-screen widget in step with its database records. It does this through one
 * cached adapter per widget id and one live-data observer per widget id, both kept in maps in this
 * object. Provider callbacks and pages call in through the wrapper entry points near the end. The
 * work then runs through listenDesktopAppWidget and updateWidget, which read the widget row and
 * its exec row before drawing. initialize runs once per process. It prunes rows for widgets the
 * launcher no longer hosts, redraws the saved widgets, draws default content on unsaved ones, and
 * starts the step service. addWidget and removeWidgets insert and delete the rows that the
 * observers react to, and removeWidgets stops the background services once no widget rows remain.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.toLiveData
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AppWidgetEntity
import unnamed.BaseWidgetAdapter
import unnamed.DefaultWidgetAdapter
import unnamed.ExecEntity
import unnamed.Logger
import unnamed.StorageState
import unnamed.StringDecoder
import java.util.ArrayList
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

object NewAppWidgetManager {
    private val LOG_TAG = StringDecoder.decrypt("")
    /**
     * Adapters keyed by widget id; an entry is created and started once in updateWidget and
     * stopped only when removeWidgets takes it out, so it lives as long as the placed widget.
     */
    private val widgetAdapters = ArrayMap<Int, BaseWidgetAdapter>()
    /**
     * At most one observer per widget id; listenDesktopAppWidget always stops and replaces the
     * previous one, so repeated update callbacks do not stack observers.
     */
    private val observerBindings = androidx.collection.ArrayMap<Int, ObserverBinding>()
    /**
     * Set only at the very end of initialize, so if an earlier step throws, the next call runs the
     * whole setup again.
     */
    private var initialized = false

    /**
     * Pairs a live-data source with its observer so the same observer instance can later be
     * removed. observeForever has no lifecycle, so each binding stays active until stop is called.
     */
    data class ObserverBinding(
        val liveData: LiveData<AppWidgetEntity>,
        val observer: Observer<AppWidgetEntity>,
    ) {
        fun stop() {
            liveData.removeObserver(observer)
        }

        fun observe() {
            liveData.observeForever(observer)
        }
    }

    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    @JvmStatic
	fun requestUpdate() {
        // Forwards to the lazily created monitor, building it on first use if initialize has not
        // yet registered it.
        deviceStatusMonitor.requestUpdate()
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Both lookups must succeed. A widget row with no matching exec row leaves the widget
        // undrawn, and no adapter is created for it.
        val widget = AppWidgetDatabase.instance.desktopAppWidgetDao.getWidgetById(appWidgetId) ?: return
        val exec = AppWidgetDatabase.instance.execDao.getById(widget.myWidgetId) ?: return
        // Only the first update for an id builds and starts an adapter; later updates reuse it
        // with fresh widget and exec rows, so an adapter built for one exec keeps being used if
        // the row later points at another.
        var widgetAdapter = widgetAdapters[appWidgetId]
        if (widgetAdapter == null) {
            widgetAdapter = BaseWidgetAdapter.WidgetAdapterFactory.create(context, widget, exec)
            widgetAdapter.start()
            widgetAdapters[appWidgetId] = widgetAdapter
        }
        Tag.log(StringDecoder.decrypt("") + widgetAdapter, LOG_TAG)
        widgetAdapter.update(context, appWidgetManager, widget, exec)
    }

    private fun listenDesktopAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        // Declared as var because the observer lambda below captures it. By the time the observer
        // first fires, the variable has been reassigned to the new binding, so the logs show the
        // current binding rather than the stopped one.
        var observerBinding: ObserverBinding? = observerBindings[appWidgetId]
        observerBinding?.stop()
        observerBindings.remove(appWidgetId)
        val widgetLiveData = AppWidgetDatabase.instance.desktopAppWidgetDao.getWidgetLiveData(appWidgetId).toLiveData()
        val observer = Observer<AppWidgetEntity> {
            // A null value means the row is absent, for example after deletion or before a pin is
            // saved; the widget is left as it is.
            if (it == null) {
                Logger.log(LOG_TAG, StringDecoder.decrypt(""))
                Logger.log(LOG_TAG, StringDecoder.decrypt("") + appWidgetId + StringDecoder.decrypt("") + observerBinding)
                return@Observer
            }
            Logger.log(LOG_TAG, StringDecoder.decrypt(""))
            Logger.log(LOG_TAG, StringDecoder.decrypt("") + it.appWidgetId + StringDecoder.decrypt("") + appWidgetId + StringDecoder.decrypt("") + observerBinding.toString())
            // The row is queried by this id, so the check only guards against a mismatched
            // emission before redrawing.
            if (it.appWidgetId == appWidgetId) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }
        observerBinding = ObserverBinding(widgetLiveData, observer)
        Logger.log(LOG_TAG, StringDecoder.decrypt(""))
        Logger.log(LOG_TAG, StringDecoder.decrypt("") + appWidgetId + StringDecoder.decrypt("") + observerBinding)
        observerBinding.observe()
        observerBindings[appWidgetId] = observerBinding
    }

    fun refreshWidgetByType(context: Context, type: String, appWidgetId: Int, startId: Int) {
        // Only the listed widget types are refreshed through here; any other type code returns
        // without touching the widget.
        when (type) {
            WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code, WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,

            WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code,

            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code-> {

            }
            else -> {
                return
            }
        }
        // A widget that has never been drawn has no adapter yet and is skipped, so this path can
        // only redraw widgets that updateWidget has already set up.
        widgetAdapters[appWidgetId] ?: run {
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    private fun startStepService(context: Context) {
        // startService may throw when the app is not allowed to start background services, so the
        // failure is printed instead of propagated.
        try {
            val intent = Intent(context, StepService::class.java)
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If starting WidgetService throws, the step service is not attempted in this call.
     */
    private fun startServices(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false without doing anything on releases before Android O, or when the launcher does
     * not support pinning. True only means the request was handed to the launcher, not that the
     * widget was placed.
     */
    fun requestPinWidget(context: Context, exec: ExecEntity): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.currentApp)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            appWidgetManager.isRequestPinAppWidgetSupported) {
            // The exec's category picks the provider class, which fixes the widget's grid size;
            // any unmatched category falls back to AppWidget22Provider.
            val widgetClass = when (exec.categoryName) {
                StringDecoder.decrypt("") -> AppWidget12Provider::class.java
                StringDecoder.decrypt("") -> AppWidget21Provider::class.java
                StringDecoder.decrypt("") -> AppWidget42Provider::class.java
                StringDecoder.decrypt("") -> AppWidget44Provider::class.java
                StringDecoder.decrypt("") -> AppWidget46Provider::class.java
                else -> AppWidget22Provider::class.java
            }
            val appWidgetProvider = ComponentName(context, widgetClass)
            // The receiver gets the exec's name and row id, so that once the launcher places the
            // widget it can link the new widget id to this exec.
            val intent = Intent(context, PinAppWidgetReceiver::class.java).apply {
                putExtra(StringDecoder.decrypt(""), exec.execName)
                putExtra(StringDecoder.decrypt(""), exec.rowIdAlt)
                action = StringDecoder.decrypt("")
            }
            // The fixed request code 20000 together with FLAG_UPDATE_CURRENT means every pin
            // request reuses one PendingIntent and overwrites the extras of the previous one.
            val successCallback = PendingIntent.getBroadcast(context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            appWidgetManager.requestPinAppWidget(appWidgetProvider, null, successCallback)
            return true
        } else {
            return false
        }
    }

    fun addWidget(execId: Int, appWidgetId: Int) {
        // Nothing is inserted unless the exec row exists. Inserting the row is what wakes an
        // observer registered in listenDesktopAppWidget for this widget id.
        AppWidgetDatabase.instance.execDao.getById(execId) ?: return
        val widgetEntity = AppWidgetEntity(appWidgetId, execId, System.currentTimeMillis())
        AppWidgetDatabase.instance.desktopAppWidgetDao.insert(widgetEntity)
    }

    fun removeWidgets(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // The row is deleted first; the observer is then stopped and the cached adapter is
            // removed and stopped, leaving no reference to the id.
            val widgetEntity = AppWidgetDatabase.instance.desktopAppWidgetDao.getWidgetById(appWidgetId) ?: return
            AppWidgetDatabase.instance.desktopAppWidgetDao.deleteWidget(widgetEntity)
            observerBindings[appWidgetId]?.stop()
            observerBindings.remove(appWidgetId)
            val widgetAdapter = widgetAdapters.remove(appWidgetId)
            widgetAdapter?.stop()
        }
        // Services are stopped only when the table holds no widget rows at all, not merely when
        // these ids are gone.
        if (AppWidgetDatabase.instance.desktopAppWidgetDao.getAllWidgets().isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * Assumes exec already has a stored row id; the insert is skipped when no exec row with that
     * id exists, yet true is still returned.
     */
    fun saveWidget(context: Context, exec: ExecEntity, appWidgetId: Int): Boolean {
        addWidget(exec.rowIdAlt, appWidgetId)
        return true
    }

    /**
     * Each id gets a fresh observer. Drawing happens when the observer receives the stored row, so
     * ids without a row are not drawn here.
     */
    fun updateWidgets(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) return
        if (appWidgetManager == null) return
        appWidgetIds?.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it)
        }
        startServices(context)
    }

    // Draws default content on placed widgets that have no stored record
    private fun refreshDefaultAppWidget(
        context: Context,
        type: String,
        widgets: List<AppWidgetEntity>,
        appWidgetIds: IntArray,
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Indexes saved rows by widget id so each placed id can be checked in constant time.
        val widgetsById = HashMap<Int, AppWidgetEntity>()
        for (widget in widgets) {
            widgetsById[widget.appWidgetId] = widget
        }
        val unsavedAppWidgetIds = ArrayList<Int>()
        for (appWidgetId in appWidgetIds) {
            if (widgetsById[appWidgetId] == null) {
                unsavedAppWidgetIds.add(appWidgetId)
            }
        }
        Logger.log(LOG_TAG, StringDecoder.decrypt("") + type + StringDecoder.decrypt("") +
            unsavedAppWidgetIds.asSequence().map { it.toString() }.joinToString(StringDecoder.decrypt("")))
        // A new exec with only the category set stands in for the missing configuration; its row
        // id is whatever ExecEntity defaults to, since it is never saved.
        val exec = ExecEntity(category = type)
        val now = System.currentTimeMillis()
        for (appWidgetId in unsavedAppWidgetIds) {
            val widget = AppWidgetEntity(appWidgetId, exec.rowIdAlt, now)
            // The listener is registered so that a row saved later for this id triggers a normal
            // redraw through updateWidget.
            listenDesktopAppWidget(context, appWidgetManager, widget.appWidgetId)
            // This adapter draws once and is stopped right away. It is never put in
            // widgetAdapters, so onReceive and refreshWidgetByType ignore these widgets.
            val widgetAdapter: BaseWidgetAdapter = DefaultWidgetAdapter(appWidgetId, exec)
            widgetAdapter.start()
            widgetAdapter.update(context, appWidgetManager, widget, exec)
            widgetAdapter.stop()
        }
    }

    fun initialize(context: Context) {
        if (initialized) return
        // Registering the monitor here creates it through the lazy delegate if needed.
        deviceStatusMonitor.register(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)

        val all = AppWidgetDatabase.instance.desktopAppWidgetDao.getAllWidgets()
        all.also {
            Logger.log(LOG_TAG, StringDecoder.decrypt(""))
            Logger.log(LOG_TAG, StringDecoder.decrypt("") + it.asSequence().map { widget -> widget.appWidgetId }.joinToString(StringDecoder.decrypt("")))
        }

        val validAppWidgetIds = arrayListOf<Int>()
        // Collects the ids the launcher currently hosts for each of the six providers; any stored
        // row whose id is not among them is treated as stale.
        val providerAppWidgetIds = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java)),
        )
        providerAppWidgetIds.forEach {
            validAppWidgetIds.addAll(it.value.toList())
        }.also {
            Logger.log(LOG_TAG, StringDecoder.decrypt(""))
            Logger.log(LOG_TAG, StringDecoder.decrypt("") + validAppWidgetIds.joinToString(StringDecoder.decrypt("")))
        }
        // For example, stored ids 5, 7 and 9 with hosted ids 5 and 9 delete only the row for 7.
        val unuseDesktopAllWidget = all.filter { !validAppWidgetIds.contains(it.appWidgetId) }
        unuseDesktopAllWidget.forEach {
            AppWidgetDatabase.instance.desktopAppWidgetDao.deleteWidget(it)
        }.also {
            Logger.log(LOG_TAG, StringDecoder.decrypt("") + unuseDesktopAllWidget.asSequence().map { widget -> widget.appWidgetId }.joinToString(StringDecoder.decrypt("")))
        }

        // The table is read again after pruning, so only rows for hosted widgets are observed and
        // drawn.
        val realUseDesktopAllWidget = AppWidgetDatabase.instance.desktopAppWidgetDao.getAllWidgets()
        realUseDesktopAllWidget.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it.appWidgetId)
            updateWidget(context, appWidgetManager, it.appWidgetId)
        }

        // Hosted ids with no stored row get default content for their size. AppWidget46Provider
        // falls to the else branch, so its empty widgets are skipped.
        providerAppWidgetIds.forEach {
            val type = when (it.key) {
                AppWidget12Provider::class.java -> StringDecoder.decrypt("")
                AppWidget21Provider::class.java -> StringDecoder.decrypt("")
                AppWidget22Provider::class.java -> StringDecoder.decrypt("")
                AppWidget42Provider::class.java -> StringDecoder.decrypt("")
                AppWidget44Provider::class.java -> StringDecoder.decrypt("")
                else -> ""
            }
            if (type.isEmpty()) return@forEach
            val value = it.value
            refreshDefaultAppWidget(context, type, realUseDesktopAllWidget, value)
        }

        // Background work starts only after the widgets are set up. The step service starts even
        // when no widget is placed.
        AirpodsManager.instance.restartServiceIfConfigured()
        startStepService(context)
        initialized = true
    }

    fun onLaunch(context: Context) {
    }

    fun getDeviceState(): StorageState {
        // Returns the monitor's current snapshot and does not trigger a new reading.
        return deviceStatusMonitor.snapshotState()
    }

    fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields 0, which is only handled if an adapter happens to be cached under
        // that key; otherwise the broadcast is dropped.
        val appWidgetId = intent.getIntExtra(StringDecoder.decrypt(""), 0)
        val adapter = widgetAdapters[appWidgetId]
        adapter ?: return
        adapter.onReceive(context, intent)
    }

    fun restartServices(context: Context) {
        startServices(context)
    }
    
    fun isSupported(): Boolean {
        return true
    }

    /**
     * Synchronized lazy creation gives every caller the same monitor, whichever thread asks first.
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceStatusMonitor() }

    fun loadWidgetsAsync(context: Context) {
        ThreadUtils.executeByIo(object: ThreadUtils.Task<List<AppWidgetEntity>>(){
            override fun doInBackground(): List<AppWidgetEntity> {
                // The database queries run on an IO thread; the rows that match the two listed
                // exec ids are passed to onSuccess.
                val execs = AppWidgetDatabase.instance.execDao.getAllByIds(listOf(
                    WidgetType.Super_QuasiObject_46.code, WidgetType.Super_Gossip_46.code
                ))
                return AppWidgetDatabase.instance.desktopAppWidgetDao.getWidgetsByIds(execs.map { it.rowIdAlt })
            }

            override fun onSuccess(result: List<AppWidgetEntity>?) {
                if (result == null) return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Only widgets that already have a cached adapter are redrawn; the rest wait for
                // their own observer or update.
                result.forEach { widget ->
                    widgetAdapters[widget.appWidgetId] ?: return@forEach
                    updateWidget(context, appWidgetManager, widget.appWidgetId)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }

        })
    }

    // ─── the entry points that the providers, receivers and widget pages call ───

    /** First widget of a provider placed: bring the widgets up. */
    fun onWidgetEnabled(context: Context) = initialize(context)

    /** Last widget of a provider removed. */
    fun onWidgetDisabled(context: Context) {
        // As in removeWidgets, services stop only when no widget rows remain across all providers.
        if (AppWidgetDatabase.instance.desktopAppWidgetDao.getAllWidgets().isEmpty()) stopServices(context)
    }

    fun onWidgetDeleted(context: Context, appWidgetIds: IntArray) = removeWidgets(context, appWidgetIds)

    fun onWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) =
        updateWidgets(context, appWidgetManager, appWidgetIds)

    fun onWidgetReceive(context: Context, intent: Intent) = onReceive(context, intent)

    /** At app start: bring the placed widgets up. */
    fun refresh(context: Context) = initialize(context)

    /** The system placed widget [appWidgetId] for the configured widget [execId] (PinAppWidgetReceiver). */
    fun onWidgetPinned(appWidgetId: Int, execId: Int) = addWidget(execId, appWidgetId)

    /** Saves [exec] (a widget configured in the detail page) and asks the launcher to pin it. */
    fun addWidget(context: Context, exec: ExecEntity): Boolean {
        // The exec is saved before pinning so that its row id, which the pin callback carries, is
        // already set.
        saveExec(exec)
        return requestPinWidget(context, exec)
    }

    /** Saves [exec] and shows it in the already placed widget [appWidgetId]. */
    fun addWidget(context: Context, exec: ExecEntity, appWidgetId: Int) {
        // After saving, the row insert notifies any observer for this id, and the explicit update
        // below draws the widget straight away as well.
        saveExec(exec)
        addWidget(exec.rowIdAlt, appWidgetId)
        updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
    }

    /** Shows the saved widget [exec] in the placed widget [appWidgetId] (my widgets, "fill an empty widget"). */
    fun addWidgetAt(context: Context, exec: ExecEntity, appWidgetId: Int) = addWidget(context, exec, appWidgetId)

    fun pinWidget(context: Context, exec: ExecEntity): Boolean = addWidget(context, exec)

    /** Binds the configured widget [configId] ([widgetCode]) to the placed widget [appWidgetId]. */
    fun bindWidget(context: Context, widgetCode: String, configId: Int, appWidgetId: Int) {
        // Binding is refused when the stored exec has a different type code, so a widget cannot be
        // linked to a configuration of another kind.
        val exec = AppWidgetDatabase.instance.execDao.getById(configId) ?: return
        if (exec.code != widgetCode) return
        addWidget(configId, appWidgetId)
        updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
    }

    /** The first saved widget of type [widgetCode], if any. */
    fun getWidgetEntityByCode(widgetCode: String): ExecEntity? =
        AppWidgetDatabase.instance.execDao.getAll().firstOrNull { it.code == widgetCode }

    /**
     * A row id of 0 means the exec was never saved. A non-zero id whose row is gone is also
     * inserted again as a new row.
     */
    private fun saveExec(exec: ExecEntity) {
        val dao = AppWidgetDatabase.instance.execDao
        if (exec.rowIdAlt != 0 && dao.getById(exec.rowIdAlt) != null) {
            dao.update(exec)
        } else {
            // The id generated by the insert is written back into exec, so callers that go on to
            // use exec.rowIdAlt refer to the new row.
            exec.rowIdAlt = dao.insert(exec).toInt()
        }
    }

    fun getStorageState(): StorageState = getDeviceState()

    fun getDeviceStatus(): StorageState = getDeviceState()

    fun isWidgetEnabled(): Boolean = isSupported()

    fun isAvailable(): Boolean = isSupported()

    fun isVipWidgetEnabled(): Boolean = isSupported()

    /**
     * True only after initialize has completed without throwing.
     */
    fun hasLaunched(): Boolean = initialized
}
