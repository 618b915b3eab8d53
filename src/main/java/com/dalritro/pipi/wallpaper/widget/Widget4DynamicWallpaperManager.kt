/*
 * Keeps a map from home-screen widget ids to their remote-view objects, and mirrors it in SPUtils
 * as a JSON list of id strings, alongside one WidgetBean stored as JSON that every widget starts
 * from. initWidgets rebuilds the map from the stored ids, and addWidget and removeWidget update
 * both the map and the stored list. updateAllWidgets saves a new bean and rebuilds every widget's
 * views with its customBean. addWidgetByApp asks the launcher to pin a new widget, only on Android
 * O and later and only on certain ROMs.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.StringDecoder
import unnamed.WidgetRemoteViewsFactory
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

object Widget4DynamicWallpaperManager {

    /**
     * WIDGET_BEAN_KEY stores one WidgetBean as JSON, and WIDGET_IDS_KEY stores a JSON array of id
     * strings such as ["12","15"].
     */
    val WIDGET_BEAN_KEY = StringDecoder.decrypt("")
    val WIDGET_IDS_KEY = StringDecoder.decrypt("")
    /**
     * Each single get, put or remove is synchronized, but a loop over keys is not covered by that
     * lock.
     */
    private val remoteViews = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    /**
     * 加载已保存的Widget
     */
    private fun loadSavedWidgets(context: Context) {
        // Loading runs only while the map is empty, so a repeat call does not replace views
        // already in memory.
        if (remoteViews.isEmpty()) {
            SPUtils.getInstance().getString(WIDGET_IDS_KEY).let {
                Tag.log(StringDecoder.decrypt("") + it)
                if (!TextUtils.isEmpty(it)) {
                    val list = GsonUtils.fromJson<ArrayList<String>>(it, GsonUtils.getListType(String::class.java))
                    for (item in list) {
                        // Ids are persisted as strings, so each one is parsed back to Int here.
                        val id = item.toInt()
                        Tag.log(StringDecoder.decrypt("") + id)
                        remoteViews[id] = WidgetRemoteViewsFactory.createDynamicRemoteViews(context,
                            loadBean().apply {
                                appWidgetId = id
                            })
                    }
                }
            }

        }
    }

    /**
     * Returns "" when the id is not in the map or its bean has no name.
     */
    fun getWidgetName(i: Int): String {
        remoteViews[i]?.let {
            return it.getWidgetBean()?.name ?: ""
        }
        return ""
    }

    /**
     * The stored list is rewritten only when it actually contains the id.
     */
    fun removeWidget(i: Int) {
        remoteViews.remove(i)
        val type = SPUtils.getInstance().getString(WIDGET_IDS_KEY)
        if (!TextUtils.isEmpty(type)) {
            val list = GsonUtils.fromJson<ArrayList<String>>(type, GsonUtils.getListType(String::class.java))
            val id = i.toString()
            if (list.contains(id)) {
                list.remove(id)
                SPUtils.getInstance().put(WIDGET_IDS_KEY, GsonUtils.toJson(list))
            }
        }
    }

    fun addWidget(context: Context, i: Int) {
        // Adding an id that is already known only refreshes its views and leaves the stored ids
        // unchanged.
        if (remoteViews.containsKey(i)) {
            remoteViews[i]?.refresh()
            return
        }
        val bean = loadBean().apply {
            appWidgetId = i
        }
        Tag.log(StringDecoder.decrypt("") + bean.appWidgetId)
        // Views are refreshed before they enter the map, and the id is persisted only after that.
        WidgetRemoteViewsFactory.createDynamicRemoteViews(context, bean).apply {
            refresh()
            remoteViews[i] = this
        }
        saveWidgetId(i)
    }

    fun initWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    /**
     * Appends the id only if it is absent. With stored ["12"], saving 15 gives ["12","15"], and
     * saving 12 again changes nothing. With nothing stored, saving 15 writes ["15"].
     */
    private fun saveWidgetId(i: Int) {
        val id = i.toString()
        val ids = SPUtils.getInstance().getString(WIDGET_IDS_KEY)
        if (!TextUtils.isEmpty(ids)) {
            val list = GsonUtils.fromJson<ArrayList<String>>(ids, GsonUtils.getListType(String::class.java))
            if (list.contains(id)) {
                return
            }
            list.add(id)
            SPUtils.getInstance().put(WIDGET_IDS_KEY, GsonUtils.toJson(list))
        } else {
            val list = ArrayList<String>()
            list.add(id)
            SPUtils.getInstance().put(WIDGET_IDS_KEY, GsonUtils.toJson(list))
        }
    }

    private fun notifyWidgetUpdate(context: Context) {
        CourseDialogHelper.showPushWidget(context)
    }

    /**
     * The bean is saved first, so widgets created later start from it even when the map is
     * currently empty.
     */
    fun updateAllWidgets(context: Context, bean: WidgetBean) {
        Tag.log(StringDecoder.decrypt(""))
        saveBean(bean)
        if (remoteViews.isEmpty()) return
        remoteViews.keys.forEach {
            Tag.log(StringDecoder.decrypt("") + it)
            // Skips an id whose entry is gone by the time it is read.
            val baseRemoteViews = remoteViews[it] ?: return@forEach
            Tag.log(StringDecoder.decrypt("") + baseRemoteViews.getWidgetBean())
            // Each widget keeps its own bean fields and takes only customBean from the new bean,
            // and its old views object is replaced.
            remoteViews[it] = WidgetRemoteViewsFactory.createDynamicRemoteViews(context,
                baseRemoteViews.getWidgetBean().apply {
                    appWidgetId = it
                    customBean = bean.customBean
                }).apply {
                refresh()
            }
        }
    }

    fun saveBean(bean: WidgetBean) {
        SPUtils.getInstance().put(WIDGET_BEAN_KEY, GsonUtils.toJson(bean))
    }

    /**
     * Falls back to a default WidgetBean when nothing is stored or the JSON fails to parse. The
     * parse error is logged and swallowed.
     */
    fun loadBean(): WidgetBean {
        var bean: WidgetBean = WidgetBean()
        SPUtils.getInstance().getString(WIDGET_BEAN_KEY).let {
            if (!TextUtils.isEmpty(it)) {
                try {
                    bean = GsonUtils.fromJson(it, WidgetBean::class.java)
                } catch (e: Exception) {
                    Tag.log(StringDecoder.decrypt(""))
                }
            }
        }
        return bean
    }


    /**
     * Returns without invoking the callback below Android O, or when the ROM is not Huawei, Oppo
     * or the decoded ROM name.
     */
    fun addWidgetByApp(context: Context, callback: (Int) -> Unit = {}) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val flag = RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decrypt("") == RomUtils.getRomInfo().name
        if (!flag) return
        requestPinWidget(context, callback)
    }

    private fun requestPinWidget(context: Context, callback: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                // No options bundle is passed to the provider.
                val bundle = null
                val code = AddWidgetRequestCode.PUSH
                val code1 = code.code
                val intent = Intent(
                ).apply {
                    `package` = context.packageName
                    action = StringDecoder.decrypt("")
                    // The broadcast goes to this package and carries the PUSH code as an extra.
                    // The same code serves as the request code, so FLAG_UPDATE_CURRENT updates a
                    // pending intent that has the same code.
                    putExtra(StringDecoder.decrypt(""), code.code)
                }
                val pendingIntent =
                    PendingIntent.getBroadcast(context, code1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                appWidgetManager.requestPinAppWidget(myProvider, bundle, pendingIntent)
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), value = code.des.toString(), key = StringDecoder.decrypt("")))
                // The callback gets 200 as soon as the request is made, before the user accepts or
                // declines. The pin result only comes back through the broadcast pendingIntent.
                callback.invoke(200)
            }
        }
    }
}
