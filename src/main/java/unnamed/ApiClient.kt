/*
 * Builds one Retrofit instance from an HttpConfig and creates service proxies from it. The
 * constructor is private, so callers go through FACTORY.build, which turns a configuration block
 * into an HttpConfig for the init block. That block sets 30-second connect, read and write
 * timeouts on OkHttp, adds any configured interceptors in list order, and then registers the
 * converter and ResultCallAdapterFactory.
 */
package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class ApiClient private constructor(config: HttpConfig) {

    private val service: Retrofit

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        val interceptors = config.interceptors
        if (interceptors != null) {
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
        }
        val client = builder.build()

        val builder2 = Retrofit.Builder()
            .client(client)
            .baseUrl(config.baseUrl ?: throw NullPointerException(StringDecoder.decrypt("")))
        service = builder2
            .addConverterFactory(config.proxy ?: DefaultConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
    }

    fun <T : Any> create(serviceClass: KClass<T>): T {
        return service.create(serviceClass.java)
    }

    class Builder internal constructor() {
        fun build(block: (HttpConfig) -> Unit): ApiClient {
            return ApiClient(HttpConfig.build(block))
        }
    }

    companion object {
        @JvmField
        val FACTORY: Builder = Builder()
    }
}
