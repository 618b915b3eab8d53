/*
 * Shows a centered popup reporting the outcome of a wallpaper setup, picking message text, logo
 * and analytics by the success or failure type. onCreate builds the message, colors a fixed
 * character range and wires the confirm and close buttons. Both buttons dismiss the popup before
 * notifying the optional callback. On success, an analytics event carrying sourcePath is sent when
 * the popup is created and again when confirm is tapped.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class MakeWallpaperSetUpDialog(
    val activity: Activity, private val type: SetUpDialogType, val callback: SetUpCallback?,
    private val sourcePath: String = ""
) : BaseCenterPopupView(activity) {

    /**
     * Starts from a decoded base text, and onCreate appends one more decoded suffix chosen by
     * type.
     */
    private var message: String = StringDecoder.decrypt("")

    override fun onCreate() {
        super.onCreate()
        if (type == SetUpDialogType.success) {
            message += StringDecoder.decrypt("")
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    page_name = StringDecoder.decrypt(""),
                    module_name = StringDecoder.decrypt(""),
                    action_name = StringDecoder.decrypt(""),
                    event_msg = sourcePath
                )
            )
        } else {
            message += StringDecoder.decrypt("")
            // Only the failure branch swaps the logo, so success keeps whatever image the layout
            // declares.
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val spannableStringBuilder = SpannableStringBuilder(message)
        // Colors characters 2 through 11 of the combined message, because the end index 12 is
        // exclusive, so the message needs at least 12 characters or setSpan throws.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decrypt(""))),
            2,
            12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = spannableStringBuilder
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener { onSureClick() }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener { onCloseClick() }
    }

    private fun onCloseClick() {
        dismiss()
        callback?.close()
    }

    private fun onSureClick() {
        dismiss()
        // Confirm reaches the callback for both types, but only success logs the click event.
        callback?.onConfirm()
        if (type == SetUpDialogType.success) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    page_name = StringDecoder.decrypt(""),
                    module_name = StringDecoder.decrypt(""),
                    element_name = StringDecoder.decrypt(""),
                    action_name = StringDecoder.decrypt(""),
                    event_msg = sourcePath
                )
            )
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_setup

    /**
     * Both methods are invoked through a safe call, so a null callback makes the buttons only
     * dismiss.
     */
    interface SetUpCallback {
        fun onConfirm()
        fun close()
    }
}
