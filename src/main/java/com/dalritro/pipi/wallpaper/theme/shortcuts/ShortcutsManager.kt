/*
 * Asks the launcher to pin one home-screen shortcut per queued app, one request at a time, with
 * each shortcut opening that app. startReceiver must run first: it keeps the context weakly and
 * registers the receiver that the pin callback PendingIntent targets. enqueueSingle and enqueueAll
 * replace the queue and request the first app. Each callback broadcast requests the next one, and
 * once the queue is empty or the context is gone, a toast is shown and an IntHolder is posted on
 * EventBus. A delayed handler message shows a toast after 1.5 s unless a callback comes first.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.IntHolder
import unnamed.StringDecoder

object ShortcutsManager {

    /**
     * The same action is used by the IntentFilter and by both callback intents; they must match
     * for the launcher's callback to reach the receiver.
     */
    private val pinShortcutAction = StringDecoder.decode("")

    /**
     * Used only by getInstalledApps below API 26: there, an app is kept only if one of its
     * requested permissions equals this value.
     */
    var lastSource = StringDecoder.decode("")

    /**
     * Treated as a FIFO queue: processNextPending always takes index 0, and both enqueue methods
     * clear it first.
     */
    private val pendingApps: MutableList<AppInfoBean> = Collections.synchronizedList(ArrayList())

    /**
     * Set by startReceiver and cleared by stopReceiver; while it is null or the context has been
     * collected, processNextPending requests nothing and returns false.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Every message reaching this handler shows the ready toast, whatever its what value;
     * scheduleDispatch posts the only one.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showReadyToast()
        }
    }

    private val filter by lazy {
        IntentFilter().apply {
            addAction(pinShortcutAction)
        }
    }

    // Called back once a pin request has been handled; moves on to the next pending app
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A callback cancels the pending 1.5 s toast from scheduleDispatch.
                handler.removeCallbacksAndMessages(null)
                // Example: enqueueAll with apps A, B and C requests A at once; the callback for A
                // requests B, the one for B requests C, and the one for C finds the queue empty,
                // so the final toast and IntHolder event follow.
                val hasNext = processNextPending()
                if (!hasNext) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    EventBus.getDefault().post(IntHolder())
                }
            }
        }
    }

    /**
     * Drops anything still queued, so only this app gets a pin request.
     */
    fun enqueueSingle(aib: AppInfoBean) {
        pendingApps.clear()
        pendingApps += aib
        scheduleDispatch()
    }

    private fun scheduleDispatch() {
        // When nothing could be requested, because the queue is empty or the context is gone,
        // completion is reported at once and no timer is started.
        val ok = processNextPending()
        if (!ok) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(IntHolder())
            return
        }
        handler.removeCallbacksAndMessages(null)
        // Only one delayed message is pending at a time; it runs showReadyToast after 1500 ms
        // unless a callback broadcast removes it first.
        handler.sendEmptyMessageDelayed(4096, 1500)
    }

    fun enqueueAll(list: List<AppInfoBean>) {
        pendingApps.clear()
        pendingApps += list
        scheduleDispatch()
    }

    /**
     * The app is removed from the queue before its request is made, so it is not retried if that
     * request does nothing or throws.
     */
    fun processNextPending(): Boolean {
        val ctx = contextRef?.get() ?: return false
        return if (pendingApps.isNotEmpty()) {
            val next = pendingApps.removeAt(0)
            requestPinShortcut(ctx, next)
            true
        } else {
            false
        }
    }

    private fun showReadyToast() {
        if (contextRef == null) return
        // The toast needs a live context; a cleared or collected reference shows nothing.
        if (contextRef != null && contextRef?.get() != null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @SuppressLint("WrongConstant")
    fun getLauncherActivityName(context: Context, packageName: String): String {
        // Stays empty when no activity matches the package or the query throws.
        var name = ""
        try {
            val intent = Intent()
            intent.action = StringDecoder.decode("")
            intent.addCategory(StringDecoder.decode(""))
            val infos = context.packageManager.queryIntentActivities(intent, 1)
            // All results are scanned, so if the package has several matching activities, the last
            // one wins.
            infos.forEach {
                if (TextUtils.equals(it.activityInfo.packageName, packageName)) {
                    name = it.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return name
    }

    fun getInstalledApps(context: Context): List<AppInfoBean> {
        val resultList = mutableListOf<AppInfoBean>()
        val packageManager: PackageManager = context.packageManager
        val packInfo = packageManager.getInstalledPackages(0)
        for (pack in packInfo) {
            // System apps are skipped only when they have no launch intent; non-system apps and
            // launchable system apps go on to the permission check.
            if (pack.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                && packageManager.getLaunchIntentForPackage(pack.applicationInfo.packageName) == null
            ) {
                continue
            }
            var result = false
            // A second lookup per package that includes permissions; on API 26 and above its
            // result is unused and every remaining package is kept.
            val packageInfo = packageManager.getPackageInfo(pack.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = true
            } else {
                val permissions = packageInfo.requestedPermissions
                if (permissions != null) {
                    for (it in permissions) {
                        if (lastSource == it) {
                            result = true
                        }
                    }
                }
            }
            if (!result) {
                continue
            }
            val label = packageManager.getApplicationLabel(pack.applicationInfo)
            val packageName = pack.applicationInfo.packageName
            val icon = pack.applicationInfo.loadIcon(packageManager)
            // Only the label, package name and icon are filled in; the other AppInfoBean fields
            // keep their defaults.
            resultList += AppInfoBean(
                label.toString(), packageName, icon = icon
            )
        }
        return resultList
    }

    private fun requestPinShortcut(context: Context, aib: AppInfoBean) {
        // Looked up once and used in both branches, as an extra on API 26 and above and as the
        // target class below it.
        val activityName = getLauncherActivityName(context, aib.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // When pinning is unsupported, no request is made, so no callback broadcast arrives
            // for this app.
            if (shortcutManager.isRequestPinShortcutSupported) {
                // On API 26 and above, the shortcut opens ShortcutsTransitAct with the package and
                // activity name as extras, not the target app itself.
                val intent = Intent(context, ShortcutsTransitAct::class.java).apply {
                    action = StringDecoder.decode("")
                    addCategory(StringDecoder.decode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decode(""), aib.packageName)
                    putExtra(StringDecoder.decode(""), activityName)
                }

                // The shortcut id joins themeId and package name; for example, themeId 12 and
                // package "com.example.app" give "12com.example.app", so the same app under the
                // same theme reuses its id.
                val shortcutBuilder = ShortcutInfo.Builder(context, "${aib.themeId}${aib.packageName}")
                    .setShortLabel(aib.label.toString())
                // On Vivo ROMs the shortcut gets no activity; elsewhere it is attached to
                // NullIcon4ThemeAct.
                if (!RomUtils.isVivo()) {
                    shortcutBuilder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }

                val shortcut = shortcutBuilder
                    .setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(aib.icon)))
                    .setIntent(intent)
                    .build()

                // Request code 1000 with FLAG_UPDATE_CURRENT gives one shared PendingIntent for
                // every request; the launcher fires it after pinning, and the registered receiver
                // picks it up.
                val pinnedShortcutCallbackIntent = PendingIntent.getBroadcast(
                    context,
                    1000,
                    Intent(pinShortcutAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                shortcutManager.requestPinShortcut(
                    shortcut,
                    pinnedShortcutCallbackIntent.intentSender
                )
            }
        } else {
            // Below API 26, the shortcut intent targets the app's launcher activity directly
            // through setClassName, and the label is padded with a space on each side.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                val intent = Intent().apply {
                    action = StringDecoder.decode("")
                    setClassName(aib.packageName, activityName)
                    addCategory(StringDecoder.decode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decode(""), false)
                }
                val shortcut = ShortcutInfoCompat
                    .Builder(context, "${aib.themeId}${aib.packageName}")
                    .setShortLabel(" ${aib.label} ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(aib.icon)))
                    .setIntent(intent).build()
                val pinCallbackIntent = PendingIntent.getBroadcast(
                    context,
                    1000,
                    Intent(pinShortcutAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // A thrown exception is swallowed, so no callback is sent and the rest of the
                // queue is not advanced by this request.
                try {
                    ShortcutManagerCompat.requestPinShortcut(context, shortcut, pinCallbackIntent.intentSender)
                } catch (e: Exception) {
                    // ignored
                }

            }
        }
    }

    fun startReceiver(context: Context) {
        contextRef = WeakReference(context)
        // Registration uses the lazily built filter and must come before any enqueue call, since
        // processNextPending needs contextRef.
        context.registerReceiver(receiver, filter)
    }

    fun stopReceiver(context: Context) {
        // Android throws IllegalArgumentException if the receiver is not registered on this
        // context.
        context.unregisterReceiver(receiver)
        contextRef = null
    }
}
