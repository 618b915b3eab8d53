// Stands in for ByteDance AppLog's (not served) answer wrapper: a parsed server answer or the error that stopped
// the request; [parser] reads the answer's JSON with Gson.
package unnamed

import com.google.gson.Gson

class ResultWrapper<T>(val data: T?, val error: Throwable?) {

    class Parser {
        private val gson = Gson()

        fun <T> parse(json: String, type: Class<T>): ResultWrapper<T> = try {
            ResultWrapper(gson.fromJson(json, type), null)
        } catch (e: Exception) {
            ResultWrapper(null, e)
        }

        fun <T> error(throwable: Throwable): ResultWrapper<T> = ResultWrapper(null, throwable)
    }

    companion object {
        @JvmField
        val parser = Parser()
    }
}
