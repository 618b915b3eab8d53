/*
 * Asks the user to confirm a choice in a centered popup whose exits are its buttons. The close
 * icon and the cancel text both run closeCallBack, and apply runs useCallback, each then
 * dismissing the popup. The companion show method builds and displays it through DialogBuilder
 * with back-press and outside-touch cancellation turned off.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_make_sure_use_multiclass_wallpaper.view.*

import unnamed.DialogBuilder

class MakeSure4UseMulticlassWallpaperDialog constructor(var activity: Activity,var closeCallBack:()->Unit,var useCallback:()->Unit) :
    BaseCenterPopupView(activity) {



    companion object {
         /**
          * Because cancelling is disabled, the outcome reaches the caller through the two
          * callbacks rather than through a cancel event.
          */
         fun show(activity: Activity,closeCallBack:()->Unit,  useCallback: () -> Unit) {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPopupView(
                    MakeSure4UseMulticlassWallpaperDialog(
                        activity,
                        closeCallBack,
                        useCallback
                    )
                ).show()
        }
    }
    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener {
            // The close icon and the cancel text behave identically, and both run the callback
            // before dismissing.
            closeCallBack()
            dismiss()
        }
        tvCancel.setOnClickListener {
            closeCallBack()
            dismiss()
        }
        tvApply.setOnClickListener {
            useCallback()
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Caps the width at the screen width minus 48dp. For example, a 1080px screen at density 3
        // gives 1080 - 144 = 936px.
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }
}
