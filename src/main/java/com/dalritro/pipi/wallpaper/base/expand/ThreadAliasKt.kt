package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper

// Other names the code uses for the thread helpers of ThreadKt.kt.

/** Runs the block on a cached thread. */
fun runTask(block: () -> Unit) = runInCachedThread(block)

/** Runs the block on a cached thread. */
fun runInBackground(block: () -> Unit) = runInCachedThread(block)

/** Runs the block on the main thread. */
fun postTask(block: () -> Unit) = runOnMainThread(block)

/** Runs the block on the main thread. */
fun runOnMain(block: () -> Unit) = runOnMainThread(block)

/** Runs the block on the main thread. */
fun runInMainThread(block: () -> Unit) = runOnMainThread(block)

/** Runs the block on the main thread. */
fun runInUIThread(block: () -> Unit) = runOnMainThread(block)

private val timerHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs the block on the main thread now and then once a minute (the widget clocks' refresh). */
fun runOnTimer(intervalMillis: Long = 60_000L, block: () -> Unit) {
    timerHandler.post(object : Runnable {
        override fun run() {
            block()
            timerHandler.postDelayed(this, intervalMillis)
        }
    })
}
