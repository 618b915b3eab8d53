/*
 * Explains storage access before the DIY picker. With type hint, the confirm button requests read
 * and write external storage through PermissionUtils and passes the result to the caller's
 * callback. Otherwise it opens the app's system settings page, where a refused permission can be
 * granted again. Both buttons close the dialog.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/*
 * DIY 选图前的存储权限说明：hint 时点“去授权”再申请，reject 时（已拒绝）点“去设置”打开应用设置
 */
class MakePermissionDialog(
    private val activity: Activity,
    private val type: PermissionDialogType,
    private val callback: PermissionUtils.SimpleCallback?
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_make_permission

    override fun onCreate() {
        super.onCreate()
        // The hint text is shown for hint, and the reject text for any other type.
        findViewById<TextView>(R.id.tvPermissionHint).setText(
            if (type == PermissionDialogType.hint) R.string.permission_hint else R.string.permission_reject
        )
        findViewById<TextView>(R.id.tvPermissionCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvPermissionConfirm).setOnClickListener {
            // The dialog is dismissed before either the request or the settings page is started.
            dismiss()
            if (type == PermissionDialogType.hint) {
                PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(callback)
                    .request()
            } else {
                PermissionUtils.launchAppDetailsSettings()
            }
        }
    }
}
