/*
 * Listens to network request states and dismisses the held loading dialog once a request ends in
 * success or error. The context is held weakly, so after it has been collected every state change
 * is ignored.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import unnamed.Subscriber
import unnamed.Subscribers
import java.lang.ref.WeakReference

/**
 * 加载框loading网络监听接口
 */
internal class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var dialog: Dialog? = null
    override fun onChanged(networkState: NetworkState) {
        // The context is only checked for presence here; it gates the dismissal without being
        // used.
        contextRef.get() ?: return
        when (networkState) {
            NetworkState.SUCCESS, NetworkState.ERROR -> dialog?.dismiss()
            else -> {
            }
        }
    }

    override fun toSubscriber(): Subscriber<NetworkState> {
        return Subscribers.of(this)
    }
}
