package unnamed

import androidx.lifecycle.Observer

/** A LiveData observer handed on by a NetworkObserver: passes each value to the observer it wraps. */
class Subscriber<T>(private val observer: Observer<T>) : Observer<T> {
    override fun onChanged(value: T) {
        observer.onChanged(value)
    }
}
