/*
 * A full-screen onboarding popup for one wallpaper that moves through two stages: a set-wallpaper
 * button with its hint, then a set-skin button with its hint. The companion holds a static shown
 * flag. The flag makes show return early once the skin stage has been reached, either by opening
 * with showType 1 or by tapping the blank area during the wallpaper stage. The companion click
 * handlers take the dialog as a parameter. Each handler records an analytics event carrying the
 * wallpaper id, and the button handlers then dismiss the popup and call Listener2.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * listener may be null, in which case button taps only dismiss the popup. showType 1 opens
 * straight at the skin stage, and any other value opens at the wallpaper stage.
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId:Int,
    val listener: Listener2?,
    var showType: Int = 0,
) :
    BaseFullScreenPopupView(context) {

    companion object {
        // Once the skin step has been reached, the dialog is not shown again.
        private var shown = false
        fun isShown(): Boolean {
            return shown
        }
        fun setShown(value: Boolean) {
            shown = value
        }

        fun show(
            activity: Activity,
            wallpaperId: Int,
            listener: Listener2,
            showType: Int = 0,
        ) {
            // Because of this guard, a popup is never shown again after the shown flag is set,
            // until setShown(false) clears it.
            if (isShown()) {
                return
            }

            // The popup is built with setCancelable(false). The blank-area handler closes it
            // without a choice, and in that case neither listener method runs.
            DialogBuilder
                .Builder(activity)
                .setCancelable(false)
                .asCustom(
                    AttributionNewbieBootstrapDialog(
                        activity,
                        wallpaperId,
                        listener,
                        showType,
                    ),
                )
                .show()
        }

        /**
         * The popup is dismissed before the listener is notified, so the listener runs while the
         * popup is already closing.
         */
        private fun onSetWallpaperClick(dialog: AttributionNewbieBootstrapDialog, v: View) {
            AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = dialog.wallpaperId.toString()))
            dialog.dismiss()
            dialog.listener?.onWallpaperSet()
        }

        private fun onSkinClick(dialog: AttributionNewbieBootstrapDialog, it: View) {
            AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = dialog.wallpaperId.toString()))
            dialog.dismiss()
            dialog.listener?.onSkinSet()
        }

        private fun onBlankClick(dialog: AttributionNewbieBootstrapDialog, it: View) {
            // The set-wallpaper button's visibility tells which stage is showing. If it is
            // visible, the handler moves to the skin stage; otherwise it closes the popup.
            if (dialog.findViewById<TextView>(R.id.setWallpaper).visibility == View.VISIBLE) {
                dialog.findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                dialog.findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = dialog.wallpaperId.toString()))
                AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = dialog.wallpaperId.toString()))
                dialog.findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                // Once this line runs, later show calls return early, even if this popup is then
                // closed from the blank area without a choice.
                shown = true
            } else {
                AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = dialog.wallpaperId.toString()))
                // A second blank tap, made during the skin stage, dismisses without calling the
                // listener.
                dialog.dismiss()
            }
        }
    }

    override fun onCreate() {
        // showType 0 logs one event and any other value logs the other, but only showType 1 also
        // changes the layout below.
        if (showType == 0){
            AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = wallpaperId.toString()))
        } else{
            AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = wallpaperId.toString()))
        }
        if (showType == 1) {
            // Opening directly at the skin stage marks the popup as shown, just as reaching the
            // stage through the blank area does.
            shown = true
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }

        // The click listeners are attached after the visibility switch. The handlers live in the
        // companion, so this dialog is passed to them explicitly.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener { onBlankClick(this, it) }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener { onSetWallpaperClick(this, it) }
        findViewById<TextView>(R.id.setSkin).setOnClickListener { onSkinClick(this, it) }
    }

    /**
     * onWallpaperSet runs after a tap on the set-wallpaper button and onSkinSet after a tap on the
     * set-skin button, both after dismiss.
     */
    interface Listener2 {
        fun onWallpaperSet()
        fun onSkinSet()
    }

    /** A Listener2 that takes setting the wallpaper as confirm and going on to the skin as cancel. */
    interface ActionCallback : Listener2 {
        fun onConfirm()
        fun onCancel()

        override fun onWallpaperSet() = onConfirm()

        override fun onSkinSet() = onCancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

}
