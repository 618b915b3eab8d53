/*
 * Shows a bottom popup for a QRCodeWpBean and reports an analytics event when it opens and when
 * either button is tapped. show wraps the dialog in DialogHelper's builder and displays it.
 * onCreate binds the layout named by getImplLayoutId and wires the two buttons. Confirm dismisses
 * the popup and hands onConfirm to the dismiss call, while cancel only dismisses.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsHelper
import unnamed.DialogHelper
import unnamed.StringDecoder

class QRCodeWpUploadDialog(context: Context, private val bean: QRCodeWpBean,private val onConfirm: () -> Unit) :
    BaseBottomPopupView(context) {

    companion object {
        fun show(context: Context, bean:QRCodeWpBean, it: () -> Unit) {
            DialogHelper.DialogBuilder(context)
                .customView(QRCodeWpUploadDialog(context,bean, it))
                .showDialog()
        }
    }

    /**
     * Every event carries the bean's id as wallpaper_id, so events from one popup can be matched
     * to the item it was shown for.
     */
    private fun trackEvent(name: String,element:String){
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                name,
                element,
                wallpaper_id = bean.id.toString()
            )
        )
    }


    override fun onCreate() {
        trackEvent("",StringDecoder.decrypt(""))
        // The binding attaches to popupImplView, which is inflated from getImplLayoutId, so the
        // button ids used here must exist in that layout.
        DialogQrCodeWpUploadBinding.bind(popupImplView).run {
            confirmButton.setOnClickListener {
                trackEvent(StringDecoder.decrypt(""),StringDecoder.decrypt(""))
                // onConfirm is passed to dismissWith as its callback rather than called directly,
                // so the caller's action is tied to the popup's dismissal.
                dismissWith {
                    onConfirm.invoke()
                }
            }

            cancelButton.setOnClickListener {
                trackEvent(StringDecoder.decrypt(""),StringDecoder.decrypt(""))
                dismiss()
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_wp_upload
    }
}
