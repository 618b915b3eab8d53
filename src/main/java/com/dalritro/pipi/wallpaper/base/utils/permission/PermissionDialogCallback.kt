package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/**
 * Answer of the "go to settings" permission dialog: confirming opens the app's settings page (the result comes
 * back with [requestCode]); cancelling reports the permission as denied.
 */
class PermissionDialogCallback(
    private val listener: PermissionHelper.PermissionResultCallback,
    private val decor: Activity,
    private val requestCode: Int
) : RequestPermissionDialog.Callback2 {

    override fun onConfirm() {
        PermissionHelper.openAppSettings(decor, requestCode)
    }

    override fun onCancel() {
        listener.onDenied()
    }
}
