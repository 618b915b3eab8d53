/*
 * Shows a full-screen guide with an animated finger over the charge button. Tapping the button
 * calls onFinish and dismisses; tapping anywhere else only dismisses. The guide also closes on its
 * own after three seconds if it is still shown.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(
        var mContext: Context,
        var callback: ChargeGuideCallback? = null
) : BaseFullScreenPopupView(mContext) {

    interface ChargeGuideCallback {

        fun onChargeGuide(position: Int)

        fun onFinish()
    }

    override fun initViews() {
        super.initViews()

        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        val imgChargeGuideAnim = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        // Starts the finger animation right after making it visible, while the popup views are
        // being set up.
        findViewById<ImageView>(R.id.imgChargeGuideFinger).startAnimation(
            imgChargeGuideAnim
        )

        contentView.setOnClickListener {
            dismiss()
        }

        contentView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                // Only this tap reports onFinish; background taps and the timeout close the guide
                // without any callback.
                callback?.onFinish()
                dismiss()
            }

        // Close the guide automatically after three seconds if it is still showing
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed(
            {
                if (isShow()) {
                    dismiss()
                }
            }, 3000
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }
}
