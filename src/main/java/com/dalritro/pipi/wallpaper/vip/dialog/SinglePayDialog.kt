/*
 * Shows the single-purchase price and three choices, and each choice dismisses the dialog first.
 * Buying opens the confirmation dialog with the same scene, event helper and result callback.
 * Opening VIP runs the callback from setCallback, which does nothing until set. Closing reports a
 * failure with 0 to the result callback.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import unnamed.DialogHelper
import unnamed.PayCallback

/**
 * Offers a locked item for a single purchase: "buy this one" opens the pay confirmation
 * (SinglePayConfirmDialog, which reports to [commonCallBack]); "open VIP" runs the callback set by
 * [setCallback].
 */
class SinglePayDialog(
    private val activity: Activity,
    private val scene: Scene,
    private val eventHelper: EventHelper,
    private val commonCallBack: PayCallback<Int, Int>
) : BaseCenterPopupView(activity) {

    enum class Scene { WALLPAPER }

    private var openVipCallback: () -> Unit = {}

    fun setCallback(callback: () -> Unit) {
        openVipCallback = callback
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay

    override fun onCreate() {
        super.onCreate()
        // An empty text shows when no single product is available.
        findViewById<TextView>(R.id.tvSinglePrice)?.text = PayManager.getSingleProduct()?.showAmount ?: ""
        findViewById<View>(R.id.tvSinglePay)?.setOnClickListener {
            dismiss()
            DialogHelper.DialogBuilder(activity)
                .setView(SinglePayConfirmDialog(activity, scene, eventHelper, commonCallBack))
                .show()
        }
        findViewById<View>(R.id.tvOpenVip)?.setOnClickListener {
            dismiss()
            openVipCallback()
        }
        findViewById<View>(R.id.imgClose)?.setOnClickListener {
            dismiss()
            // Closing counts as a failure, so the caller hears back even when nothing was bought.
            commonCallBack.onFailure(0)
        }
    }
}
