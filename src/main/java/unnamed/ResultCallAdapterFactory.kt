package unnamed

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit call adapter of the app's ApiClient: a service method declared to return kotlin.Result<T> runs the call
 * and hands back success(body) or failure(the error / an HTTP error); other return types are left to Retrofit.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Result::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Result<Any?>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Result<Any?> = try {
                val response = call.execute()
                if (response.isSuccessful) Result.success(response.body())
                else Result.failure(retrofit2.HttpException(response))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
