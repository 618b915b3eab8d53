/*
 * Retrofit asks this factory once per service method type, so each Gson adapter is looked up at
 * that point and reused for every call of that method.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** The app's default Retrofit converter: JSON bodies read and written with Gson (Strings pass through as text). */
class DefaultConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // use closes the ResponseBody after reading, so the body is released even when reading
        // throws.
        if (type == String::class.java) return Converter<ResponseBody, String> { it.use { body -> body.string() } }
        val adapter = gson.getAdapter(TypeToken.get(type))
        // Parses straight from the body's character stream rather than first reading the whole
        // body into a String.
        return Converter<ResponseBody, Any?> { it.use { body -> adapter.fromJson(body.charStream()) } }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        // The adapter is typed for the declared parameter type; the cast lets it accept the value
        // Retrofit passes as Any?.
        @Suppress("UNCHECKED_CAST")
        return Converter<Any?, RequestBody> { value ->
            (adapter as com.google.gson.TypeAdapter<Any?>).toJson(value).toRequestBody(JSON)
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        @JvmStatic
        fun create(): DefaultConverterFactory = DefaultConverterFactory()
    }
}
