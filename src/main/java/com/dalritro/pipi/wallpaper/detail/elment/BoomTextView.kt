/*
 * A text view that pulses its scale between 1.0 and 1.05 in an endless loop, with a small cache of
 * views found by id. The running animator is held in anim, so a new startPulse or detaching from
 * the window can cancel it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 炸弹的动画展示
 */
class BoomTextView : AppCompatTextView {
    var anim: ValueAnimator? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Constructor for creating view from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {}

    /**
     * Form a detach state of ui non longer need animation
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because repeatCount is INFINITE, the pulse ends only through cancel here or a new
        // startPulse.
        anim?.cancel()
    }

    /**
     * start Pulse animaiton
     */
    fun startPulse() {
        // Cancel any running pulse first so only one animator ever drives the scale.
        anim?.cancel()
        // Keyframes 100, 105 and 100 are divided by 100 in the listener, giving scale factors of
        // 1.0, 1.05 and 1.0 across each 1500 ms cycle.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener(animatorListener(this@BoomTextView))
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
        }
        anim?.start()
    }


    /**
     * The listener writes the same factor to scaleX and scaleY, so the text grows evenly, e.g. 105
     * gives 1.05.
     */
    private fun animatorListener(text: BoomTextView): ValueAnimator.AnimatorUpdateListener {
        return ValueAnimator.AnimatorUpdateListener { animator ->
            val value = (animator.animatedValue as Float) / 100;
            text.scaleX = value
            text.scaleY = value
        }
    }

    /**
     * Drops every cached reference, so the next lookups search the view tree again.
     */
    fun clearCache() {
        viewCache.clear()
    }

    /**
     * A non-null result is stored under its id, and later calls return it without a new search.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
