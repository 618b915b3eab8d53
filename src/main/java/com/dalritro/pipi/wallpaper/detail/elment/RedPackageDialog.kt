/*
 * Displays a red package popup at full screen width, first in a closed state and then, after the
 * open button is tapped, in an opened state that shows the amount and a use button. The
 * call2CloseDialog flag ties the buttons to onDismiss. The use button clears the flag so only
 * onConfirm reaches the callback, while the close button keeps it set so close() runs on
 * dismissal.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import kotlinx.android.synthetic.main.layout_dialog_red_package.view.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * callback and redPackage may be null. Missing values show as empty text, and callback calls are
 * skipped.
 */
class RedPackageDialog(var mContext: Context, var callback: RedPackageCallback? = null, var redPackage: RedPackage?) : BaseCenterPopupView(mContext) {
    // When true, dismissing the dialog notifies the callback's close()
    var call2CloseDialog=true
    override fun onCreate() {
        super.onCreate()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt("")))
        val amount = redPackage?.getAmount() ?: ""
        tvPrice.text = amount
        tvHint.text = redPackage?.redPackageDes ?: ""
        // Opening only swaps views locally through showOpenedState. It makes no request and does
        // not touch the callback.
        imgOpen.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt(""), Module_Button = StringDecoder.decrypt("")))
            showOpenedState()
        }

        tvUse.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt(""), Module_Button = StringDecoder.decrypt("")))
            // Cleared before dismiss so that onDismiss skips close(). onConfirm is invoked after
            // dismiss has been called.
            call2CloseDialog = false
            dismiss()
            callback?.onConfirm()
        }
        imgClose.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(View_Name = StringDecoder.decrypt(""), Module_Name = StringDecoder.decrypt(""), Module_Position = StringDecoder.decrypt(""), Module_Button = StringDecoder.decrypt("")))
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    /**
     * Hides the closed-state title, open button and hint, shows the opened title, price row and
     * use button, and switches the root background.
     */
    private fun showOpenedState() {
        imgCloseStateTitle.visibility = View.GONE
        imgOpen.visibility = View.GONE
        tvHint.visibility = View.GONE
        tvOpenStateTitle.visibility = View.VISIBLE
        llPrice.visibility = View.VISIBLE
        tvUse.visibility = View.VISIBLE
        rlRootView.setBackgroundResource(R.mipmap.open_state_red_package)
    }

    /**
     * Both the maximum width and the popup width are set to the screen width, so the popup spans
     * the full screen.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()
    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth()
    override fun onDismiss() {
        super.onDismiss()
        if (call2CloseDialog) {
            callback?.close()
        }
    }

    /**
     * Of these methods, this class calls only onConfirm and close. onCancel is never invoked here.
     */
    interface RedPackageCallback {
        fun onConfirm()
        fun onCancel()
        fun close()
    }
}
