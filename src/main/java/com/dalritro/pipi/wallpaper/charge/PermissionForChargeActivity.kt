/*
 * Walks the user through the three permissions the charge animation needs, indexed 0 overlay, 1
 * lock-screen display and 2 background pop-up, and shows each one's status. The overlay permission
 * is requested and checked through PermissionUtils. For the other two, the code only opens the app
 * details settings and records which one was asked for in requestedPermission. On return, onStart
 * shows CheckPermissionDialog so the user can confirm. updatePermissionUi is the one place that
 * switches a button to its tick and persists flags. On destroy, ChargeManager.listener is notified
 * if all three are granted, and it is then cleared.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import kotlinx.android.synthetic.main.activity_permission_for_charge.*
import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.ForegroundAdController
import unnamed.StringDecoder

/**所需权限
 *0.悬浮窗
 *1.锁屏显示
 *2.后台弹出界面
 */
class PermissionForChargeActivity : BaseActivity() {
    /**
     * -1 means no settings round trip is pending; the lock-show and pop-up click handlers set 1 or
     * 2 before leaving, and onStart consumes it.
     */
    var requestedPermission = -1


    // ─── 子类覆盖 ──────────────────────────────────────────────────────────────
    /** 返回布局文件 ID */
    override fun getLayoutId(): Int = R.layout.activity_permission_for_charge

    override fun onDestroy() {
        super.onDestroy()
        // Below API 23 the listener is never invoked here, only cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val settings = ChargeManager.loadSettings()
            if (PermissionUtils.isGrantedDrawOverlays() &&
                settings.backgroundPopPermission &&
                settings.lockShowPermission
            ) {
                ChargeManager.listener?.onChanged()
            }
        }
        // Cleared on every destroy, whether or not it fired, so ChargeManager does not keep this
        // activity's listener.
        ChargeManager.listener = null
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on first launch and after other returns; with -1 no dialog is shown.
        if (requestedPermission == -1) return
        DialogBuilder.Builder(this)
            .setDialog(
                CheckPermissionDialog(this, requestedPermission)
                    .withCallBack(object : CheckPermissionDialog.PermissionResultCallback {
                        override fun onResult(permission: Int, state: Int) {
                            // Only state 1 counts as confirmed; any other state leaves the views
                            // and the settings unchanged.
                            if (state == 1) {
                                when (permission) {
                                    1 -> {
                                        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                                    }

                                    2 -> {
                                        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                                    }
                                }
                                // For 1 or 2 this also saves the matching settings flag as true.
                                updatePermissionUi(permission)
                            }
                        }
                    })
            )
            .show()
        // Reset right after showing rather than in the callback, so a later onStart does not show
        // the dialog again for the same trip.
        requestedPermission = -1
    }

    override fun refreshPermissionStates() {
        super.refreshPermissionStates()
        //处理现在的权限
        val settings = ChargeManager.loadSettings()
        ///需要的权限通过的把它设置为true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updatePermissionUi(0)
        }
        // These flags only hold what the user confirmed earlier, so this re-applies them to the
        // views and writes the same true values back.
        if (settings.lockShowPermission) {
            updatePermissionUi(1)
        }
        if (settings.backgroundPopPermission) {
            updatePermissionUi(2)
        }

    }

    // ─── 内部实现 ───────────────────────────────────────────────────────────────

    /**
     * 初始化所有控件的点击事件监听器。
     */
    override fun initClickListeners() {
        super.initClickListeners()
        // 返回按钮
        imgBack.setOnClickListener { onBackClick(this, it) }
        // 请求悬浮窗权限
        tvOpenFloatPermission.setOnClickListener {
            onFloatPermissionClick(
                this,
                it
            )
        }
        // 请求锁屏显示权限
        tvOpenLockShow.setOnClickListener { onLockShowClick(this, it) }

        // 请求后台弹出权限
        tvOpenPop.setOnClickListener { onPopClick(this, it) }
    }

    /**
     * 上报页面事件
     */
    override fun reportPageEvent() {
        super.reportPageEvent()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), content = StringDecoder.decrypt("")))
    }

    /**
     * Loads, changes and saves settings on each call, and flags are only ever set to true here.
     * For 0 only the views change and the settings are saved unchanged, because overlay status is
     * read from the system instead.
     */
    fun updatePermissionUi(permission: Int) {
        val settings = ChargeManager.loadSettings()
        when (permission) {
            0 -> {
                tvOpenFloatPermission.setVisibility(View.GONE)
                imgOpenFloatOk.setVisibility(View.VISIBLE)
            }

            2 -> {
                tvOpenPop.setVisibility(View.GONE)
                imgOpenPopOk.setVisibility(View.VISIBLE)
                settings.backgroundPopPermission = true
            }

            1 -> {
                tvOpenLockShow.setVisibility(View.GONE)
                imgOpenLockOk.setVisibility(View.VISIBLE)
                settings.lockShowPermission = true
            }
        }
        ChargeManager.saveSettings(settings)
    }

    companion object {
        /**
         * 请求悬浮窗权限
         */
        private fun onFloatPermissionClick(activity: PermissionForChargeActivity, v: View?) {
            // The overlay result comes back through the callback below, so no confirmation dialog
            // is needed on return.
            activity.requestedPermission = -1
            // Below API 23 the click does nothing, since refreshPermissionStates already treats
            // the overlay as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Called before each trip to a system screen, here and in the other two request
                // handlers.
                ForegroundAdController.setSuppressAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                        activity.updatePermissionUi(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                })
            }
        }

        /**
         * 请求锁屏显示权限
         */
        private fun onLockShowClick(activity: PermissionForChargeActivity, v: View?) {
            activity.requestedPermission = 1
            ForegroundAdController.setSuppressAd()
            // Opens the app details screen; the confirmation dialog for permission 1 appears in
            // onStart when the user comes back.
            PermissionUtils.launchAppDetailsSettings()
        }

        /**
         * 返回按钮
         */
        private fun onBackClick(activity: PermissionForChargeActivity, v: View?) {
            activity.finish()
        }

        /**
         * 请求后台弹出权限
         */
        private fun onPopClick(activity: PermissionForChargeActivity, v: View?) {
            activity.requestedPermission = 2
            ForegroundAdController.setSuppressAd()
            // Same settings screen as the lock-show request; only the stored index 2 tells onStart
            // which permission to confirm.
            PermissionUtils.launchAppDetailsSettings()
        }
    }
}
