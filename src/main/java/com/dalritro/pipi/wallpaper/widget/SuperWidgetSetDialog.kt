/*
 * Shows a bottom popup with three buttons and reports which one was tapped to the caller's
 * Callback3 as an integer code: 0 for close, 100 for the set-wallpaper button and 200 for the
 * set-widget button. onCreate runs the PhaseListener hooks in a fixed order, and only onStop does
 * any work, by attaching the click handlers. disableSetWallpaper lets the caller grey out and
 * disable the wallpaper button afterwards.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback3
import unnamed.PhaseListener
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context,
                           private val listener: Callback3<Int>): BaseBottomPopupView(context), PhaseListener {
    /**
     * The hooks run only after super.onCreate returns, so the findViewById lookups in onStop come
     * after the base popup setup.
     */
    override fun onCreate() {
        super.onCreate()

        onPrepare()

        onStart()

        onStop()

        onRelease()
    }

    override fun onPrepare() {

    }

    override fun onStart() {

    }

    override fun onStop() {
        // Only the close button dismisses the popup; codes 100 and 200 leave it open, and the
        // listener decides what happens next.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            listener.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            listener.call(100)
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            listener.call(200)
        }
    }

    override fun onRelease() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }


    /**
     * Call this after onCreate: the click listener attached in onStop would turn clickable back
     * on, because setOnClickListener makes a view clickable.
     */
    fun disableSetWallpaper() {
        // Returns quietly if the view cannot be found.
        val tvSetWallpaper = findViewById<TextView>(R.id.tvSetWallpaper) ?: return
        
        tvSetWallpaper.apply {
            isClickable = false
            text = StringDecoder.checkNickName("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.checkNickName("")))
        }
    }
}
