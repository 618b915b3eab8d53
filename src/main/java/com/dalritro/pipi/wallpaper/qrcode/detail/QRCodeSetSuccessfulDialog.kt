/*
 * Shows a centered confirmation popup after a QR code is set. It sends one analytics event when
 * its views are initialized and another from each of its two buttons, which then dismiss it.
 * qrCodeBeanId is the only state; it is reused as objectId in all three events and defaults to
 * empty when not given.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = ""
) : BaseCenterPopupView(context) {

    override fun initViews() {
        // The base setup runs first, before the tracking and binding below.
        super.initViews()
        // The impression event fires each time initViews runs, tagged with qrCodeBeanId.
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                objectId = qrCodeBeanId,
                objectState = StringDecoder.decode("")
            )
        )
        // The binding needs popupImplView to already hold the layout from getImplLayoutId; if the
        // layout lacks btnOK or ivClose, bind fails.
        DialogQrCodeSetSuccessfulBinding.bind(popupImplView).apply {
            this.btnOK.setOnClickListener {
                // The event is tracked before dismiss(), so it is sent even though the popup then
                // closes.
                AnalyticsHelper.track(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        pageName = StringDecoder.decode(""),
                        moduleName = StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        objectId = qrCodeBeanId,
                        objectState = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            this.ivClose.setOnClickListener {
                // The close icon behaves like the OK button but reports its own event.
                AnalyticsHelper.track(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        pageName = StringDecoder.decode(""),
                        moduleName = StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        objectId = qrCodeBeanId,
                        objectState = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }
}
