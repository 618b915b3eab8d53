/*
 * Full-screen popup hosting a TextLockSecretProtectionView. When the view reports a verified
 * answer, the dialog passes 1 to its callback and closes; the view's close event just dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import unnamed.ResultCallback5

class PwdForgetDialog(
    context: Context,
    /** 调用方回调：选择密保问题后传入 1 */
    block: ResultCallback5<Int, Unit>
) : BaseFullScreenPopupView(context) {
    private var callBack: ResultCallback5<Int, Unit> = block
    /**
     * The verify listener reads this property when it fires, so a callback set after construction
     * replaces the constructor one.
     */
    var setCallback: ResultCallback5<Int, Unit>
        get() = callBack
        set(value) {
            callBack = value
        }

    override fun onCreate() {
        super.onCreate()
        setupProtectionListener()
    }

    /**
     * 初始化监听器：
     * - 点击选项 → 回调给调用方处理后续流程
     * - 点击关闭 → 关闭弹窗
     */
    private fun setupProtectionListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
            .setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onVerified() {
                    // Invoked before dismiss, so the caller runs while the dialog is still
                    // attached.
                    setCallback.invoke(1)
                    this@PwdForgetDialog.dismiss()
                }

                override fun onClose() {
                    this@PwdForgetDialog.dismiss()
                }
            })
    }

    /**
     * Back press and outside taps are disabled, so the dialog closes only through the protection
     * view's verify or close events.
     */
    init { popupInfo.isDismissOnBackPressed = false; popupInfo.isDismissOnTouchOutside = false }

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_forget
}
