// Stands in for ByteDance AppLog's (not served) SDK instance as its request code (AppLogRequester) reads it: the
// network client, the API's URL builder and the header provider. Plain stand-in: requests go out over
// HttpURLConnection, URLs are used as given, no extra headers unless a provider is set.
package unnamed

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.function.Supplier

class AppLogInstance {

    /** AppLog's network client: method 0 = GET, 1 = POST; answers the response body. */
    interface NetClient {
        fun request(
            method: Byte, url: String, body: ByteArray?, headers: Map<String, String>?,
            type: Byte, encrypt: Boolean, timeoutMillis: Int
        ): ByteArray
    }

    class UrlBuilder {
        fun build(url: String): String = url
    }

    class Api {
        val urlBuilder = UrlBuilder()
    }

    open class HeaderProvider {
        var headerSupplier: Supplier<Map<String, String>?>? = null
        open fun getHeaders(): Map<String, String>? = null
    }

    var netClient: NetClient = object : NetClient {
        override fun request(
            method: Byte, url: String, body: ByteArray?, headers: Map<String, String>?,
            type: Byte, encrypt: Boolean, timeoutMillis: Int
        ): ByteArray {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = timeoutMillis
                connection.readTimeout = timeoutMillis
                connection.requestMethod = if (method.toInt() == 1) "POST" else "GET"
                headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
                if (method.toInt() == 1 && body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body) }
                }
                val out = ByteArrayOutputStream()
                connection.inputStream.use { it.copyTo(out) }
                return out.toByteArray()
            } finally {
                connection.disconnect()
            }
        }
    }

    val api = Api()

    var headerProvider: HeaderProvider? = null
}
