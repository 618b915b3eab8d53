/*
 * Holds three lazily created executors: a cached daemon pool, a bounded download pool and a
 * main-thread Handler. The run* functions hand blocks to them, and nothing is created until its
 * first use.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private fun getCachedExecutor(): ExecutorService = cachedExecutors.value

private fun getMainHandler(): Handler = mainExecutors.value

/**
 *在Cache线程运行
 */
fun runInCachedThread(block: () -> Unit) {
    getCachedExecutor().execute { block() }
}

/**
 * 在download线程运行
 */
fun runInDownloadThread(
    block: () -> Unit
) {
    getDownloadExecutor().execute {
        block()
    }
}


private fun getDownloadExecutor(): ThreadPoolExecutor = downloadExecutors.value


/**
 * 在主线程运行
 */
fun runOnMainThread(
    block: () -> Unit
) {
    // post() always queues the block, so it runs later even when the caller is already on the main
    // thread.
    getMainHandler().post {
        block()
    }
}

private val cachedExecutors = lazy {
    // The cached pool makes new threads on demand and reuses idle ones; daemon threads do not keep
    // the process alive.
    Executors.newCachedThreadPool {
        Thread(it).apply {
            isDaemon = true
            name = "SampleThread-cached"
        }
    }
}

private val downloadExecutors = lazy {
    // At most six core threads take work at once; further blocks wait in the unbounded queue in
    // FIFO order.
    ThreadPoolExecutor(
        6,
        12,
        30,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(),
        ThreadFactory {
            Thread(it).apply {
                isDaemon = true
                name = "SampleThread-download"
            }
        },
    )
}


private val mainExecutors = lazy {
    Handler(Looper.getMainLooper())
}
