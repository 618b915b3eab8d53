/*
 * A full-screen popup that shows a permission hint message. The companion keeps at most one hint
 * on screen: show() first dismisses any tracked hint, then builds a new one through DialogBuilder
 * with no animation and tracks it.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.DialogBuilder

class PermissionHintDialog(
    var mContext: Context,
    var info: String,
) : BaseFullScreenPopupView(mContext) {

    companion object {
        /**
         * A weak reference keeps the companion from holding the dialog or its context alive, so
         * get() may return null once the dialog is collected.
         */
        private var instance: WeakReference<PermissionHintDialog>? = null

        /**
         * If no hint is tracked, or it was already collected, this only clears the field.
         */
        fun dismissInstance() {
            instance?.get()?.dismiss()
            instance = null
        }

        /** the callers close the shown hint as PermissionHintDialog.dismiss() */
        fun dismiss() = dismissInstance()

        fun show(
            context: Context,
            s: String
        ) {
            // Without this step, a second show() would stack a new hint over the old one.
            dismissInstance()
            val dialog = PermissionHintDialog(context, s)
            DialogBuilder.Builder(context)
                .setMode(0)
                .setAnimation(PopupAnimation.NoAnimation)
                .setPopupView(dialog)
                .show()
            instance = WeakReference(dialog)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The text is set in onCreate because the layout views exist only from this point.
        findViewById<TextView>(R.id.tvMessage)
            .text = info
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

}
