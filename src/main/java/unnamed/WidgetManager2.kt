/*
 * Keeps a registry of live widget views keyed by app widget id and mirrors their beans as a JSON
 * list in SPUtils storage. It also starts or stops WidgetService depending on whether any views
 * exist. A pin request stores the bean it was made for, and showWidget later binds that bean to
 * the id the host assigns. initWidgets rebuilds the registry from storage when it is empty.
 * scheduleRefresh rebuilds or releases views on the UI thread, and removeWidget deletes an entry
 * from both the map and storage.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.App21Widget
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.App42Widget
import com.dalritro.pipi.wallpaper.widget.App44Widget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

import java.util.Collections

object WidgetManager2 {

    @JvmField
    val EXTRA_FROM_LAUNCHER: String = StringDecoder.decrypt("")
    @JvmField
    val ACTION_PIN_RESULT: String = StringDecoder.decrypt("")
    @JvmField
    val ACTION_PIN_WIDGET: String = StringDecoder.decrypt("")
    @JvmField
    val KEY_WIDGET_LIST: String = StringDecoder.decrypt("")
    @JvmField
    val KEY_UNUSED: String = StringDecoder.decrypt("")
    @JvmField
    val KEY_EXTRA_UNUSED: String = StringDecoder.decrypt("")
    @JvmField
    val ACTION_PIN_CLASS: String = StringDecoder.decrypt("")
    /**
     * Holds the bean from the last requestPinWidget call. showWidget uses it once, copying the new
     * widget id into it and then clearing it.
     */
    private var pendingBean: WidgetBean? = null

    /**
     * Holds live views by appWidgetId. loadWidgets fills it from storage, showWidget and
     * addWidgetWithId add entries, and removeWidget deletes them.
     */
    private val viewsById: MutableMap<Int, BaseRemoteViews> =
        Collections.synchronizedMap(HashMap())

    /**
     * A view takes part only when getPreviewHeight is nonzero and divides timeStep; for example, a
     * value of 3 acts at steps 3, 6 and 9. Auto-refreshing views are rebuilt through
     * addWidgetWithId, which replaces the map entry and saves the bean again, while the others
     * only get release().
     */
    private fun refreshByInterval(timeStep: Int) {
        viewsById.forEach { (_, views) ->
            if (views != null && views.getPreviewHeight() != 0 && timeStep % views.getPreviewHeight() == 0) {
                if (views.isAutoRefresh()) {
                    addWidgetWithId(
                        MainApplication.currentApp,
                        views.getWidgetBean().appWidgetId,
                        views.getWidgetBean()
                    )
                } else {
                    views.release()
                }
            }
        }
    }

    /**
     * Updates or inserts by id: it parses the stored list, removes an entry with the same
     * appWidgetId, appends the new bean and writes the list back. A replaced bean therefore moves
     * to the end, and empty storage starts a one-item list.
     */
    private fun saveWidget(bean: WidgetBean) {
        if (bean.appWidgetId == -1) return

        Tag.log(StringDecoder.decrypt("") + bean)

        val json = SPUtils.getInstance().getString(KEY_WIDGET_LIST)
        if (TextUtils.isEmpty(json).not()) {
            val beans: ArrayList<WidgetBean> =
                GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean::class.java))
            var old: WidgetBean? = null
            beans.forEach {
                if (it.appWidgetId == bean.appWidgetId) {
                    old = it
                }
            }
            old?.let {
                beans.remove(it)
            }
            beans.add(bean)
            val res = GsonUtils.toJson(beans)
            SPUtils.getInstance().put(KEY_WIDGET_LIST, res)
        } else {
            val beans = mutableListOf<WidgetBean>()
            beans.add(bean)
            val res: String = GsonUtils.toJson(beans)
            SPUtils.getInstance().put(KEY_WIDGET_LIST, res)
        }
    }


    /**
     * Storage is read only when the registry is empty, so a second call never replaces live views.
     * The service is started whenever at least one view exists afterwards.
     */
    private fun loadWidgets(context: Context) {
        if (viewsById.isEmpty()) {
            val json = SPUtils.getInstance().getString(KEY_WIDGET_LIST)

            Tag.log(StringDecoder.decrypt("") + json)

            if (TextUtils.isEmpty(json).not()) {
                val beans: ArrayList<WidgetBean> =
                    GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean::class.java))
                beans.forEach { bean ->
                    Tag.log(StringDecoder.decrypt("") + bean)
                    viewsById[bean.appWidgetId] = WidgetRemoteViewsFactory.createRemoteViewsByCode(context, bean)
                }
            }
        }
        if (viewsById.isEmpty().not()) {
            startWidgetService(context)
        }
    }

    private fun setPendingBean(bean: WidgetBean) {
        pendingBean = bean
    }


    /**
     * Maps rowNum and colNum to a provider class; for example, rowNum 2 and colNum 4 picks
     * App42Widget, and any unlisted pair falls back to App22Widget. Below API 26, or when pinning
     * is unsupported, nothing happens and the callback is not called.
     */
    fun requestPinWidget(
        context: Context,
        bean: WidgetBean,
        callback: Callback3<Int>? = null
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val providerClass = when {
                bean.rowNum == 1 && bean.colNum == 2 -> App21Widget::class.java
                bean.rowNum == 2 && bean.colNum == 2 -> App22Widget::class.java
                bean.rowNum == 2 && bean.colNum == 4 -> App42Widget::class.java
                bean.rowNum == 4 && bean.colNum == 4 -> App44Widget::class.java
                else -> App22Widget::class.java
            }

            val widgetProvider = ComponentName(context, providerClass)

            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val intent = Intent()
                intent.putExtra(StringDecoder.decrypt(""), bean.name ?: "")
                intent.action = ACTION_PIN_WIDGET

                val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // The fixed request code 20000 with FLAG_UPDATE_CURRENT means a later request
                // updates the extras of the earlier pending broadcast instead of creating a new
                // one.
                val successCallback = PendingIntent.getBroadcast(context, 20000, intent, flag)
                // The bean is stored before the request so that showWidget can adopt it once the
                // host assigns an id.
                setPendingBean(bean)
                appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback)
                // Reports 200 as soon as the request is issued, not when the user confirms the
                // pin.
                callback?.call(200)
            }
        }
    }


    fun initWidgets(context: Context) {
        loadWidgets(context)
    }

    /**
     * An id already in the registry is only refreshed. Otherwise the pending bean, if present,
     * takes the new id and replaces the given bean, and it is cleared so it applies only once.
     */
    fun showWidget(context: Context, bean: WidgetBean) {
        if (viewsById.containsKey(bean.appWidgetId)) {
            viewsById[bean.appWidgetId]?.refresh()
            return
        }

        val widgetBean: WidgetBean = pendingBean?.apply {
            appWidgetId = bean.appWidgetId
            pendingBean = null
        } ?: bean

        // The new view is refreshed, registered, saved, and then the service is started.
        val views: BaseRemoteViews = WidgetRemoteViewsFactory.createRemoteViewsByCode(context, widgetBean)
        views.refresh()
        viewsById[widgetBean.appWidgetId] = views

        saveWidget(widgetBean)
        startWidgetService(context)
    }

    /**
     * 判断是否从桌面图标启动
     */
    fun isFromLauncher(intent: Intent): Boolean {
        // Returns false when the extra is absent.
        return intent.getBooleanExtra(EXTRA_FROM_LAUNCHER, false)
    }


    fun startWidgetService(context: Context) {
        // Any exception from startService is caught and dropped, so callers get no signal when the
        // service fails to start.
        try {
            context.startService(Intent(context, WidgetService::class.java))
        } catch (ignore: Exception) {
            // 启动失败时忽略
        }
    }

    fun removeWidget(context: Context?, widgetId: Int) {
        // The map entry goes first, then the stored list is rewritten without the entry matching
        // widgetId. If no entry matches, the list is written back unchanged.
        viewsById.remove(widgetId)

        val json = SPUtils.getInstance().getString(KEY_WIDGET_LIST)
        if (TextUtils.isEmpty(json).not()) {
            val beans: ArrayList<WidgetBean> =
                GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean::class.java))
            var old: WidgetBean? = null
            beans.forEach {
                if (it.appWidgetId == widgetId) {
                    old = it
                }
            }
            old?.let {
                beans.remove(it)
            }
            val res = GsonUtils.toJson(beans)
            SPUtils.getInstance().put(KEY_WIDGET_LIST, res)
        }

        // The service stops only when no views remain and a context was passed.
        if (viewsById.isEmpty() && context != null) {
            stopWidgetService(context)
        }
    }

    /**
     * Unlike requestPinWidget, this sets no pending bean. The size code serves as both the
     * PendingIntent request code and an extra, so each size keeps its own pending broadcast, and
     * the intent is limited to this package. An analytics event carrying size.des follows the
     * request.
     */
    fun requestPinWidgetClass(
        context: Context,
        cls: Class<*>,
        size: AddWidgetRequestCode
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val widgetProvider = ComponentName(context, cls)

            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val requestId = size.code
                val intent = Intent().apply {
                    setPackage(context.packageName)
                    action = ACTION_PIN_CLASS
                    putExtra(StringDecoder.decrypt(""), size.code)
                }
                val successCallback = PendingIntent.getBroadcast(
                    context,
                    requestId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback)
                AnalyticsHelper.track(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        null,
                        StringDecoder.decrypt(""),
                        size.des.toString()
                    )
                )
            }
        }
    }

    /**
     * Writes the id into the caller's bean object. Unlike showWidget, this replaces any existing
     * view for that id and does not start the service.
     */
    fun addWidgetWithId(context: Context, appWidgetId: Int, bean: WidgetBean) {
        bean.appWidgetId = appWidgetId
        val views: BaseRemoteViews = WidgetRemoteViewsFactory.createRemoteViewsByCode(context, bean)
        viewsById[appWidgetId] = views
        views.refresh()
        saveWidget(bean)
    }

    fun scheduleRefresh(timeStep: Int) {
        // Posting to the UI thread means refresh work runs there whichever thread calls
        // scheduleRefresh.
        ThreadUtils.runOnUiThread {
            refreshByInterval(timeStep)
        }
    }

    fun stopWidgetService(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
    }


    /**
     * 创建从桌面图标启动的Intent
     */
    fun createLauncherIntent(context: Context): Intent {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context. The boolean
        // extra is what isFromLauncher checks.
        return Intent(context, MyLauncherActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(EXTRA_FROM_LAUNCHER, true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
