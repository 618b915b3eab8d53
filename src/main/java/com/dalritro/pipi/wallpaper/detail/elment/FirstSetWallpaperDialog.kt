/*
 * Shows a centered hint popup with two actions. The close icon only dismisses it, while the
 * confirm text dismisses it and then notifies the optional listener, which can be attached through
 * withClickListener before showing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.layout_dialog_first_set_wallpaper_hint.view.*

class FirstSetWallpaperDialog constructor(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener:ClickListener? = null

    // Returns the same dialog so the listener can be set inline, e.g.
    // FirstSetWallpaperDialog(ctx).withClickListener(l).
    fun withClickListener(clickListener: ClickListener) : FirstSetWallpaperDialog{
        this.clickListener = clickListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        imgFirstSetWallPaperClose.setOnClickListener {
            dismiss()
        }
        tvFirstSetWallPaperSure.setOnClickListener {
            dismiss()
            // With no listener set, confirming just closes the popup.
            clickListener?.onClick()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    interface ClickListener{
        fun onClick()
    }
}
