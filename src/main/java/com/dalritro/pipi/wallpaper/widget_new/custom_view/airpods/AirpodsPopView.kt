/*
 * Shows an AirpodsView card inside a full-size overlay and animates it in and out. The constructor
 * inflates the layout before anything touches airpodsView. The setters hand style, battery and
 * name straight to the card, so setAirpodsStyle must come before the data setters. A tap outside
 * the card calls dismiss, which runs the exit animation and then fires onDismissListener; the
 * overlay never removes itself, so the listener's owner has to do that.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder

/**
 * Description: Airpods浮层
 */
class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs only after init has inflated the layout that contains
     * R.id.airpodsView.
     */
    private val airpodsView by lazy {
        findViewById<AirpodsView>(R.id.airpodsView)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_airpods_pop, this)
        // An empty listener makes the card clickable, so taps on it are consumed there and never
        // reach the overlay's own listener, which dismisses.
        airpodsView.setOnClickListener {
            // do nothing
        }
        setOnClickListener {
            dismiss()
        }
    }

    var onDismissListener: OnDismissListener? = null

    /**
     * Replaces the empty listener set in init; ClickUtils debounces it so rapid repeat taps run
     * onClickListener once.
     */
    fun setAirpodsViewClickListener(onClickListener: View.OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, onClickListener)
    }

    fun setAirpodsStyle(style: String) {
        airpodsView.setStyle(style)
    }

    fun showWithAnimation() {
        playEntranceAnimation()
    }

    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    fun setDeviceName(deviceName: String) {
        airpodsView.setName(deviceName)
    }

    fun dismiss(immediate: Boolean = false){
        dismissWithAnimation(immediate)
    }

    /**
     * With immediate set, the listener fires at once and the card does not move; otherwise the
     * card animates from 0 to the 360dp dimension over 300 ms, and onDismiss fires only in
     * onAnimationEnd, never on cancel.
     */
    private fun dismissWithAnimation(immediate: Boolean) {
        if (immediate) {
            onDismissListener?.onDismiss()
        } else {
            ObjectAnimator.ofFloat(
                airpodsView,
                StringDecoder.decrypt(""),
                0f,
                context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat()
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        // do nothing
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                        // do nothing
                    }
                })
            }.start()
        }
    }

    /**
     * Starts the card at twice the 360dp dimension and brings it to 0, on the same
     * StringDecoder-supplied property that the exit animation drives.
     */
    private fun playEntranceAnimation() {
        ObjectAnimator.ofFloat(
            airpodsView,
            StringDecoder.decrypt(""),
            context.getDimenPixelSize(R.dimen.pipi_dp_360) * 2f,
            0f
        ).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
