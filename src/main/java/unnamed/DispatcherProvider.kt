package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app uses. */
object DispatcherProvider {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
