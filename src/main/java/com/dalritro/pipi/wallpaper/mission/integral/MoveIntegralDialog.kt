/*
 * Full-screen popup that shows the move-integral layout and sends analytics events for it.
 * onCreate binds the two buttons, and trackShow sends the exposure event. Both buttons first log a
 * click through trackClick. The exchange button then reports through MoveIntegralHelper and
 * dismisses, while the close button only dismisses.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsHelper
import unnamed.MoveIntegralHelper
import unnamed.StringDecoder

class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun onCreate() {
        super.onCreate()
        //曝光埋点 (the base calls trackShow when the dialog shows)
        //点击
        bindClicks()
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.exchange).setOnClickListener { v ->
            trackClick(StringDecoder.decrypt(""))
            // The report gets the application context rather than the Activity held in mContext.
            MoveIntegralHelper.reportDialogShown(mContext.applicationContext)
            dismiss()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { v ->
            trackClick(StringDecoder.decrypt(""))
            dismiss()
        }
    }


    /**
     * 弹窗曝光时调用
     */
    override fun trackShow() {
        // The exposure event passes action as a named argument, unlike the click event, which
        // passes all four values by position.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                action = StringDecoder.decrypt("")
            )
        )
    }

    /**
     * 按钮点击时调用
     *
     * @param buttonName 点击的按钮名称
     */
    private fun trackClick(buttonName: String) {
        // The clicked button's name goes in the third position, between the decoded values.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                buttonName,
                StringDecoder.decrypt("")
            )
        )
    }
}
