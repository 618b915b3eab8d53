package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer
import unnamed.Subscriber

/** Observes a request's state (LiveData observer) and can hand itself on as a subscriber. */
interface NetworkObserver<T> : Observer<T> {
    fun toSubscriber(): Subscriber<T>
}
