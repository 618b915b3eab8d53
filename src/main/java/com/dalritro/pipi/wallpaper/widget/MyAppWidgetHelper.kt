/*
 * Singleton helper built around a weak reference to a Context, set by init or setContextRef.
 * Device-status getters, the storage and battery readers, and the refresh timer depend on that
 * reference. Without it, battery reads 0, free storage reads "" and timer ticks do nothing.
 * Selected widget ids persist as one JSON object in SPUtils, and every add or remove reloads and
 * rewrites it. PendingIntent helpers wire widget clicks to MyLauncherActivity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnTimer
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.LunarCalendar
import unnamed.SelectedIdHolder
import unnamed.StringDecoder

object MyAppWidgetHelper {
    /**
     * A weak reference does not keep the context alive, and every reader handles a null here or a
     * cleared referent.
     */
    private var contextRef: WeakReference<Context>? = null
    private val widgetIdsKey = StringDecoder.decode("")

    /**
     * A missing or empty preference yields a new empty holder; otherwise the stored JSON is
     * parsed. No copy is cached between calls.
     */
    private fun loadIdStore(): SelectedIdHolder {
        val s = SPUtils.getInstance().getString(widgetIdsKey)
        return if (TextUtils.isEmpty(s)) {
            SelectedIdHolder()
        } else {
            val l = GsonUtils.fromJson<SelectedIdHolder>(
                s,
                SelectedIdHolder::class.java
            )
            l
        }
    }

    // 工具方法封装
    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    fun isMobileDataAvailable(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    fun isBluetoothEnabled(): Boolean {
        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        return adapter.isEnabled
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun getBatteryLevel(): Int {
        val ref = contextRef ?: return 0
        val context = ref.get() ?: return 0

        // Passing a null receiver registers nothing and returns the current sticky broadcast, or
        // null if there is none.
        val intent = context.registerReceiver(
            null,
            IntentFilter(StringDecoder.decode(""))
        )
        val current = intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
        val max = intent?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
        // Integer math truncates: 45 of 50 gives 90, and 7 of 9 gives 77.
        return current * 100 / max
    }

    fun getFreeStorageSize(): String? {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // If the context is missing, the `!!` throws, and the catch returns "".
            Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
            ""
        }
    }

    fun getStorageUsedPercent(): Int {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong

            val total = totalBlocks.toDouble()
            // For example, 1000 total blocks with 250 available gives 750 used, which is 75
            // percent; any exception yields 0.
            val used = total - availableBlocks
            ((used / total) * 100).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getLunarDateText(): String {
        val cal = Calendar.getInstance()
        // The zone is set before fields are read, so the date is that zone's date. MONTH is
        // zero-based, hence the +1.
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))

        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // The result is read as lunar year, month and day at indexes 0, 1 and 2.
        val lunar = LunarCalendar.solarToLunar(year, month, day)
        val lunarMonth = lunar[1]
        val lunarDay = lunar[2]

        return "${StringDecoder.decode("")}${LunarCalendar.lunarMonthName(lunarMonth, false)}${LunarCalendar.lunarDayName(lunarDay)}"
    }

    /** Same as [getDaysLeftInYear]. */
    val daysLeftInYear: Int
        /**
         * JvmName keeps this getter's JVM name distinct from the getDaysLeftInYear() method.
         */
        @JvmName("daysLeftInYearValue") get() = getDaysLeftInYear()

    fun getDaysLeftInYear(): Int {
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))

        val solarYear = cal.get(Calendar.YEAR)
        val solarMonth = cal.get(Calendar.MONTH) + 1
        val solarDay = cal.get(Calendar.DAY_OF_MONTH)

        val lunar = LunarCalendar.solarToLunar(solarYear, solarMonth, solarDay)
        val lunarYear = lunar[0]
        val lunarMonth = lunar[1]
        val lunarDay = lunar[2]

        // For example, lunar month 10, day 5, in a 30-day month gives 25, plus the full lengths of
        // months 11 and 12. In month 12 the loop range is empty.
        var daysLeft = 0

        // 当前月剩余天数
        daysLeft += (LunarCalendar.daysInLunarMonth(lunarYear, lunarMonth)) - lunarDay

        // 累加后续月份天数
        for (m in (lunarMonth + 1)..12) {
            daysLeft += LunarCalendar.daysInLunarMonth(lunarYear, m)
        }

        return daysLeft
    }

    fun setContextRef(context: WeakReference<Context>?) {
        contextRef = context
    }

    fun refreshContext() {
        contextRef
    }

    fun setPendingIntentClick(
        context: Context?,
        widgetId: Int,
        clickTag: String,
        requestCode: Int,
        rv: RemoteViews?,
        viewId: Int
    ) {
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetId)
            putExtra(StringDecoder.decode(""), clickTag)
        }
        // Extras do not make intents distinct, so FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent with the same requestCode. Callers need distinct request codes
        // per widget and tag.
        val pending = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A null RemoteViews leaves the click unset.
        rv?.setOnClickPendingIntent(viewId, pending)

    }

    fun addWidgetId(widgetId: Int) {
        val l = loadIdStore()
        // The whole holder is re-serialized and written back under the same key.
        l.selectedIds.add(widgetId)
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(l))
    }

    fun removeWidgetId(widgetId: Int) {
        val l = loadIdStore()
        l.selectedIds.remove(widgetId)
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(l))

    }
    fun updateWidgetById(context: Context, widgetId: Int) {
        // Only ids 1 to 8 map to an update call; any other id is ignored.
        when (widgetId) {
            1 -> AppWidget1.updateWidgets(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.updateWidget(context)
            6 -> AppWidget6.updateWidget(context)
            7 -> AppWidget7.updateWidget(context)
            8 -> AppWidget8.updateWidget(context)
        }
    }

    fun startWidgetTimer() {
        runOnTimer {
            // Each tick refreshes all eight widgets if the context is still reachable, and
            // otherwise skips silently.
            contextRef?.get()?.let { ctx ->
                Tag.log(StringDecoder.decode(""))
                for (id in 1..8) {
                    updateWidgetById(ctx, id)
                }
            }
        }
    }


    fun init(application: Application) {
        // The application context lives as long as the process, so this reference does not get
        // cleared during normal use.
        contextRef = WeakReference(application)
        refreshContext()
    }

    public fun getContextRef():WeakReference<Context>? {
        return contextRef
    }
}
