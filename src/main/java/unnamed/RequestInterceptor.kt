package unnamed

/** Adds what every request of the app carries (its headers) before it is sent. */
interface RequestInterceptor {
    fun intercept(request: HttpRequest)
}
