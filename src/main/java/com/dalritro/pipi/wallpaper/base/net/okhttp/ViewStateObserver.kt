/*
 * Translates network request states into view states for a listener. LOADING maps to LOADING,
 * SUCCESS to NORMAL and ERROR to ERROR, and every other state is ignored. The listener is held
 * through a weak reference, so this observer does not keep it alive.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import unnamed.Subscriber
import unnamed.Subscribers
import unnamed.ViewStateListener
import java.lang.ref.WeakReference

/**
 * ViewState网络监听结果处理
 *
 */
internal class ViewStateObserver(viewStateListener: ViewStateListener) : NetworkObserver<NetworkState> {
    private val viewRef: WeakReference<ViewStateListener> = WeakReference(viewStateListener)
    override fun onChanged(networkState: NetworkState) {
        // If the listener has already been collected, the change is dropped silently.
        val view = viewRef.get() ?: return
        when (networkState) {
            NetworkState.LOADING -> view.onStateChanged(ViewState.LOADING)
            NetworkState.SUCCESS -> view.onStateChanged(ViewState.NORMAL)
            NetworkState.ERROR -> view.onStateChanged(ViewState.ERROR)
            else -> {
            }
        }
    }

    override fun toSubscriber(): Subscriber<NetworkState> {
        return Subscribers.of(this)
    }
}
