/*
 * Full-screen popup that hosts a secret-protection view. Verification calls setCallback with 1 and
 * then dismisses, closing only dismisses, and the back key cannot dismiss it. Subviews come from a
 * per-dialog cache that onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(
    context: Context,
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect

    init { popupInfo.isDismissOnBackPressed = false }

    private val viewCache = mutableMapOf<Int, View>()

    private fun initProtectView() {
        // The cast throws if the view is missing or is of another type.
        val secretTextProtectionView = findCachedView(R.id.pwdProtectView) as TextLockSecretProtectionView
        secretTextProtectionView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onVerified() {
                // Called before dismiss, so the caller learns of success before the popup closes.
                setCallback.invoke(1)
                dismiss()
            }

        })
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    override fun onCreate() {
        super.onCreate()
        initProtectView()
    }

    /**
     * A view is cached only when it is found, so a missing id is searched again on each call.
     */
    override fun findCachedView(subViewId: Int): View? {
        val cachedView = viewCache[subViewId];
        if (cachedView != null) {
            return cachedView;
        }

        val foundView = findViewById<View>(subViewId)
        foundView?.also {
            viewCache[subViewId] = it;
        }
        return foundView;
    }
}
