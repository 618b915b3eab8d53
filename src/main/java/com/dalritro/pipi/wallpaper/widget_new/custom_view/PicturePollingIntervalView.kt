/*
 * Shows a picture polling interval as a tappable row. setInterval keeps the config object and
 * shows the matching PollingIntervalEnum name. A tap opens PicturePollingIntervalDialog, and the
 * choice is written back into that same object, shown in tvInterval and reported to listener. Call
 * setInterval before the user can tap; otherwise a choice only updates the text and the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper

class PicturePollingIntervalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Held by reference, so the dialog callback changes the caller's own config object. It stays
     * null until setInterval runs.
     */
    private var interval: EditConfig.PicturePollingInterval? = null
    var listener: OnIntervalChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            // With a non-Activity context a tap does nothing.
            if (context is Activity) {
                DialogHelper.DialogBuilder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .autoOpenSoftInput(false)
                    .asCustom(PicturePollingIntervalDialog(context, {
                        // Write the chosen interval back into the config being edited
                        interval?.apply {
                            interval = it.time
                        }
                        findViewById<TextView>(R.id.tvInterval)?.text = it.enumName
                        // Fired after the config and the label are updated, so a listener reads
                        // the new value.
                        listener?.onIntervalChanged()
                    }))
                    .show()
            }
        }
    }

    interface OnIntervalChangeListener {
        fun onIntervalChanged();
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        val enumValue =
            PicturePollingIntervalDialog.PollingIntervalEnum.values().find { it.time == interval.interval }
        // A stored interval that matches no enum time leaves the label blank.
        findViewById<TextView>(R.id.tvInterval)?.text = enumValue?.enumName ?: ""
    }
}
