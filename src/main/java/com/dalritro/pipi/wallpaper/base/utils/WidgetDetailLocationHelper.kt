/*
 * Runs a one-time location fetch behind a runtime permission request. requestLocation shows a hint
 * dialog and asks for the permission. On grant it uses LocationFetcher and passes the location to
 * onSuccess, or error code 400 to onError. When choice 1 in the rationale dialog opens a settings
 * screen, the callbacks are stored and awaitingPermission is set. The lifecycle observer,
 * registered only for a FragmentActivity context, then replays requestLocation on resume if the
 * permission has been granted by then.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.AutoStartSettings
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * 组件详情页定位权限管理辅助类
 */
class WidgetDetailLocationHelper(private val context: Context) {
    
    /**
     * Set only when the rationale dialog sends the user to settings; cleared on the first resume
     * that finds the permission granted.
     */
    private var awaitingPermission = false
    /**
     * After one successful fetch, every later requestLocation call returns at once without
     * prompting or calling back.
     */
    private var locationFetched = false
    /**
     * Callbacks kept while the user is away in settings, so the resume observer can retry with
     * them.
     */
    private var successCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null
    
    init {
        // Only a FragmentActivity has a lifecycle to observe here; with any other Context, a trip
        // to settings never leads to a retry.
        if (context is FragmentActivity) {
            val lifecycleObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // 页面回前台后继续执行定位
                    if (awaitingPermission && PermissionUtils.isGranted(StringDecoder.cipher(""))) {
                        // Cleared before retrying; the retry can set it again if the rationale
                        // dialog sends the user back to settings.
                        awaitingPermission = false
                        // If either callback is missing, the resume does nothing more and the flag
                        // stays cleared.
                        val onSuccess = successCallback ?: return
                        val onError = errorCallback ?: return
                        requestLocation(onSuccess, onError)
                        // Dropped once the retry starts, since requestLocation has already
                        // captured them as parameters.
                        successCallback = null
                        errorCallback = null
                    }
                }
            }
            context.lifecycle.addObserver(lifecycleObserver)
        }
    }
    
    fun requestLocation(onSuccess: Consumer<LocationBean>, onError: Consumer<Int>) {
        if (locationFetched) return
        
        // The hint dialog stays up during the system request and is dismissed on grant, on denial,
        // or when the rationale dialog replaces it.
        PermissionHintDialog.show(context, StringDecoder.cipher(""))
        
        PermissionUtils.permission(StringDecoder.cipher(""))
            .rationale { activity, shouldRequest ->
                showRationaleDialog(activity, shouldRequest, onSuccess, onError)
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    val fetcher = LocationFetcher(context)
                    // A null value from the result reports code 400; otherwise the helper is
                    // marked done and the location is delivered.
                    fetcher.requestLocation { result ->
                        val location = result.getOrNull()
                        if (location == null) {
                            reportError()
                            return@requestLocation
                        }
                        // Set before onSuccess runs, so a requestLocation call made from inside
                        // the callback returns immediately.
                        locationFetched = true
                        onSuccess.accept(location)
                    }
                }
                
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    reportError()
                }

                // A failed fetch and a denial both report the same code, 400.
                private fun reportError() {
                    onError.accept(400)
                }
            })
            .request()
    }
    
    /**
     * Swaps the hint dialog for a non-cancellable rationale dialog. Both branches of its callback
     * pass false to shouldRequest.again, so no repeat system prompt is asked for.
     */
    private fun showRationaleDialog(
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest,
        onSuccess: Consumer<LocationBean>,
        onError: Consumer<Int>
    ) {
        PermissionHintDialog.dismiss()
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setView(
                AreaLocationRationaleDialog(
                    context,
                    Callback3<Int> { result ->
                        shouldRequest.again(false)
                        // Choice 1 opens the auto-start settings with request code 200 and stores
                        // the callbacks for the resume retry; any other choice reports 400.
                        if (result == 1) {
                            AutoStartSettings.openAutoStartSettings(context, 200)
                            awaitingPermission = true
                            successCallback = onSuccess
                            errorCallback = onError
                        } else {
                            onError.accept(400)
                        }
                    }
                )
            )
            .show()
    }
}
