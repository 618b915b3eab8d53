/*
 * Runs two permission request flows through the same sequence. Each flow first checks whether the
 * permission is granted. If that flow's denial count, stored in SPUtils, has reached requestLimit,
 * it goes straight to RequestPermissionDialog; otherwise it shows an optional prompt and a hint
 * dialog, then asks through PermissionUtils. Results go to a PermissionResultCallback, and on
 * denial the stored count is incremented before choosing between onDenied and the dialog. The hint
 * dialog is tracked in hintDialogRef so the permission callbacks can close it.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

object PermissionHelper {
    // Number of denials after which the user is sent to the settings dialog
    private const val requestLimit: Int = 1

    /**
     * Holds the hint dialog currently shown so the activity is not kept alive by it; it is
     * replaced on each showHintDialog call.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

     /**
      * Ends in one of three ways: onGranted at once if the permission is already granted,
      * RequestPermissionDialog once getRwRequestCount() has reached requestLimit, or otherwise the
      * prompt, hint and system request sequence.
      */
     fun requestPermission4RW(
        mActivity: Activity,
        callback: PermissionResultCallback
    ) {
        //检查权限
        val isGranted =
            PermissionUtils.isGranted(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )


            //已获取权限
        if (isGranted) {
            callback.onGranted()
            return
        }

        // With requestLimit at 1, a single stored denial makes every later call skip the system
        // request and show the dialog instead.
        if (getRwRequestCount() >= requestLimit) {
            showRequestPermissionDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionRequestCodes.rwRequestCode,
                callback
            )
            return
        }

        // The closure runs either at once when prompts are off or later through
        // PermissionPromptCallback; its Boolean argument is not used here.
        doBefore2RequestPermission(mActivity, StringDecoder.decode(""), StringDecoder.decode("")) {
            //显示提示弹窗
            showHintDialog(mActivity, StringDecoder.decode(""))
            //请求系统权限
            PermissionUtils.permission(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    dismissHintDialog()
                    callback.onGranted()
                }

                override fun onDenied() {
                    dismissHintDialog()
                    // The count is saved before it is read again, so the first denial (0 becomes
                    // 1) already meets requestLimit and shows the dialog rather than calling
                    // onDenied.
                    incrementRwRequestCount()
                    if (getRwRequestCount() >= requestLimit) {
                        showRequestPermissionDialog(
                            mActivity,
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            PermissionRequestCodes.rwRequestCode,
                            callback
                        )
                    } else {
                        callback.onDenied()
                    }
                }
            }).request()
        }
    }

    /**
     * 请求拍照权限
     */
     fun requestPermission4Camera(
        mActivity: Activity,
        args: Params,
        callback: PermissionResultCallback
    ) {
        //检查权限
        val isGranted =
            PermissionUtils.isGranted(
                StringDecoder.decode("")
            )

        //已获取权限
        if (isGranted) {
            callback.onGranted()
            return
        }

        // Same gate as the Rw flow, but it reads the camera count.
        if (getCameraRequestCount() >= requestLimit) {
            showRequestPermissionDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionRequestCodes.cameraRequestCode,
                callback
            )
            return
        }


        doBefore2RequestPermission(mActivity, StringDecoder.decode(""), StringDecoder.decode("")) {
            //显示提示弹窗
            showHintDialog(mActivity, StringDecoder.decode(""))
            //请求系统权限
            PermissionUtils.permission(StringDecoder.decode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementCameraRequestCount()
                        // Matches the stored count directly instead of comparing it with
                        // requestLimit: a count of 1 calls onDenied, and a count of 2 or more
                        // shows RequestPermissionDialog.
                        when (getCameraRequestCount()) {
                            0,1 -> {
                                callback.onDenied()
                            }
                            else -> {
                                showRequestPermissionDialog(
                                    mActivity,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    PermissionRequestCodes.cameraRequestCode,
                                    callback
                                )
                            }
                        }
                    }
                }).request()
        }
    }

     /**
      * Starts the intent for a result so the given activity receives requestCode; any exception
      * raised while building or starting it is printed and swallowed, and no callback is made.
      */
     fun openAppSettings(decor: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), decor.packageName, null)
            intent.data = uri
            decor.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     interface PermissionResultCallback {
        fun onGranted()
        fun onDenied()
    }

    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )

    /**
     * Gives each flow its own code, which is handed to PermissionDialogCallback with the dialog.
     */
    object PermissionRequestCodes {
        var rwRequestCode = 0x00010001
        var cameraRequestCode = 0x00010002
    }

    /**
     * Wraps the caller's callback, the activity and the request code in a PermissionDialogCallback
     * before showing the dialog.
     */
    private fun showRequestPermissionDialog(
        decor: Activity,
        permissionName1: String,
        permissionName2: String,
        requestCode: Int,
        listener: PermissionResultCallback
    ) {
        RequestPermissionDialog.show(
            decor,
            permissionName1,
            permissionName2,
            PermissionDialogCallback(listener,decor,requestCode)
        )
    }

    private fun showHintDialog(context: Context, permissionName: String) {
        // Dismisses any earlier tracked hint dialog first, so at most one dialog held by this
        // reference is on screen.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, permissionName))
        // Shown with window flags 0 and no popup animation.
        DialogBuilder.Builder(context)
            .setWindowFlags(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()).show()
    }

    /**
     * Does nothing if no dialog was shown or the reference has already been cleared.
     */
    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    @JvmField
    val cameraCountKey: String = StringDecoder.decode("")

    /**
     * Defaults to 0 when nothing is stored; this object only increments the count and never resets
     * it.
     */
    fun getCameraRequestCount(): Int {
        return SPUtils.getInstance().getInt(cameraCountKey, 0)
    }

    /**
     * Reads and then writes as two separate steps, so the increment depends on the value stored at
     * the moment it is read.
     */
    fun incrementCameraRequestCount() {
        val count = getCameraRequestCount() + 1
        SPUtils.getInstance().put(cameraCountKey, count)
    }

    @JvmField
    val rwCountKey: String = StringDecoder.decode("")

    fun getRwRequestCount(): Int {
        return SPUtils.getInstance().getInt(rwCountKey, 0)
    }

    fun incrementRwRequestCount() {
        val count = getRwRequestCount() + 1
        SPUtils.getInstance().put(rwCountKey, count)
    }

    private fun doBefore2RequestPermission(
        decor: Activity,
        permissionName1: String,
        permissionName2: String,
        closure: (Boolean) -> Unit
    ) {
        // When prompts are disabled, the closure runs right away with true and the pre-request
        // dialog is skipped.
        if (AppConfigManager.isPromptEnabled().not()) {
            closure.invoke(true)
            return
        }
        DialogBuilder.Builder(decor).asCustom(Before2RequestPermissionDialog(decor, permissionName1, permissionName2, PermissionPromptCallback(closure))).show()
    }
}
