package unnamed

import androidx.lifecycle.Observer

/** Makes the [Subscriber] of an observer. */
object Subscribers {
    @JvmStatic
    fun <T> of(observer: Observer<T>): Subscriber<T> = Subscriber(observer)
}
