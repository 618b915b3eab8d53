/*
 * Holds a base URL, interceptors and a converter factory. Instances come only from Builder.build,
 * whose callback fills these fields before the config is returned.
 */
package unnamed

import okhttp3.Interceptor
import retrofit2.Converter

class HttpConfig private constructor() {
    var baseUrl: String? = null
    var interceptors: List<Interceptor>? = null
    var proxy: Converter.Factory? = null

    companion object Builder {
        fun build(block: ResultCallback5<HttpConfig, Unit>): HttpConfig {
            val config = HttpConfig()
            block.invoke(config)
            return config
        }
    }
}
