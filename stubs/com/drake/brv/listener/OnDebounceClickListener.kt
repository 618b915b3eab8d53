// Stands in for drake BRV's OnDebounceClickListener (com.drake:brv, not served): drops clicks within the interval.
package com.drake.brv.listener

import android.os.SystemClock
import android.view.View

class OnDebounceClickListener(private val interval: Long = 500L, private val block: View.() -> Unit) : View.OnClickListener {
    private var lastTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastTime == 0L || now - lastTime >= interval) {
            lastTime = now
            v.block()
        }
    }
}
