// Stands in for drake Net's scope (com.drake:net, not served): a coroutine scope on the main thread whose
// failures are caught and logged instead of crashing the app.
package com.drake.net.utils

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun scope(block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, e -> Log.w("NetScope", "request failed", e) }
    return CoroutineScope(SupervisorJob() + Dispatchers.Main + handler).launch(block = block)
}
