package unnamed

/** A request being built (OkHttp's Request.Builder), as a [RequestInterceptor] sees it. */
class HttpRequest(val builder: okhttp3.Request.Builder) {

    fun addHeader(name: String, value: String) {
        builder.addHeader(name, value)
    }
}
