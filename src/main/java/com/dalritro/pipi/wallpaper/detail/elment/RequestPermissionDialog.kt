/*
 * Shows a centered popup with a cancel button and a confirm button that leads to the system
 * settings screen for this app. A caller can install a DialogCallBack through setDialogCallBack,
 * and when present it replaces the default navigation entirely. Both setters return this, so they
 * can be chained before the popup is shown.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_request_permission.view.*
import unnamed.DialogCallback
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 请求权限弹框，引导打开应用设置页
 * </pre>
 */
class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {

    var dialogCallBack: DialogCallback? = null

    /** 点击“去设置”时的回调 */
    interface DialogCallBack {
        fun onConfirm()
    }

    private var confirmCallBack: DialogCallBack? = null

    fun setDialogCallBack(callBack: DialogCallBack): RequestPermissionDialog {
        this.confirmCallBack = callBack
        return this
    }

    fun withDialogCallBack(dialogCallBack: DialogCallback?): RequestPermissionDialog {
        this.dialogCallBack = dialogCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        popupContentView.tvLeft.setOnClickListener { dismiss() }
        // 跳转到系统的应用详情设置页
        popupContentView.tvRight.setOnClickListener {
            // A confirm callback that has been set takes precedence. It runs, the popup dismisses,
            // and the early return skips building the settings intent.
            confirmCallBack?.let {
                it.onConfirm()
                dismiss()
                return@setOnClickListener
            }
            val intent = Intent()
            // NEW_TASK is needed because myContext may not be an Activity, and Android refuses to
            // start an activity from such a context without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The two branches together cover every SDK level. Level 9 and up set an action and a
            // Uri built from the app's package name. Older levels target a component by class name
            // and pass the package name as an extra.
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                intent.action = StringDecoder.decode("")
                intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
            } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                intent.action = StringDecoder.decode("")
                intent.setClassName(
                    StringDecoder.decode(""), StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), myContext.packageName)
            }
            // If no activity handles the intent, startActivity throws and dismiss is not reached.
            myContext.startActivity(intent)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }
}
