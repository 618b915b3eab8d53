/*
 * Shows a full-screen guide that points the user to the pet screen and reports each show and tap
 * to analytics. Tapping the background only dismisses it. Tapping the pet image opens PetAct,
 * clears isShowAd4GuideDismiss and then dismisses, so onDismissCleanup calls the close callback
 * only when the guide was closed without choosing the pet.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class GuidePetDialog(
    var mContext: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(mContext) {

    interface CloseCallback {
        fun close()
    }

    override fun getImplLayoutId(): Int = R.layout.guide_look_pet

    override fun initViews() {
        super.initViews()
        contentView.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // The flag is cleared before dismiss() so that onDismissCleanup skips the close
            // callback.
            isShowAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun trackShow() {
        super.trackShow()
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode("")
            ))
    }

    /**
     * This defaults to true so that any dismissal other than the pet tap notifies the callback.
     */
    var isShowAd4GuideDismiss = true

    override fun onDismissCleanup() {
        super.onDismissCleanup()
        if (isShowAd4GuideDismiss) {
            // The callback is optional; when none is set, dismissal has no extra effect.
            callback?.close()
        }
    }
}
