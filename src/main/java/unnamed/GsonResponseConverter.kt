/*
 * Turns OkHttp responses into typed results for the Net library using Gson. A 2xx body is read and
 * passed through EncodeUtils.aDe3 unless AppConfig.shouldDecode() is true. It is then parsed as a
 * JSON object whose success flag must be true, and its data field is deserialized into the
 * requested type. Status codes outside 2xx become Net exceptions.
 */
package unnamed

import androidx.core.text.util.EncodeUtils

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.Response

class GsonResponseConverter(
    private val successKey: String = "success",
    private val codeKey: String = "code",
    private val messageKey: String = "msg",
) : NetConverter {

    private val gson = Gson()

    @Throws(IOException::class)
    override fun <R> convert(succeed: Type, response: Response): R? {
        // 4xx gives RequestParamsException, 5xx and above gives ServerResponseException, and
        // anything else, such as 1xx or 304, gives ConvertException; each exception's message is
        // the status code as text.
        when (response.code) {
            in 200..299 -> {
                var body: String? = null
                if (AppConfig.shouldDecode()) {
                    body = response.body?.string() ?: return null
                } else {
                    body = EncodeUtils.aDe3(response.body?.string()) ?: return null
                }

                return try {
                    val jsonObject = gson.fromJson(body, JsonObject::class.java)
                    val success = jsonObject[successKey]
                    // A missing or false success field throws ResponseException tagged with the
                    // HTTP code, using msg or, failing that, a fallback string resource.
                    if (success?.asBoolean != true) {
                        val message = jsonObject[messageKey]?.asString
                            ?: NetConfig.app.getString(com.drake.net.R.string.no_error_message)
                        throw ResponseException(response, message, tag = response.code)
                    }
                    val data = jsonObject["data"]
                    // List and ArrayList targets are rebuilt as a Gson parameterized type from the
                    // raw type and its arguments, for example List<Foo>. A missing data field
                    // makes Gson return null.
                    if (succeed is ParameterizedType && (succeed.rawType == List::class.java || succeed.rawType == ArrayList::class.java)) {
                        var argType = TypeToken.getParameterized(succeed.rawType, *succeed.actualTypeArguments).type
                        gson.fromJson(data, argType)
                    } else {
                        gson.fromJson(data, succeed)
                    }
                } catch (e: JsonSyntaxException) {
                    // A body that is not a JSON object, such as a top-level array, fails the first
                    // parse and is then deserialized whole into succeed.
                    gson.fromJson(body, succeed)
                }

            }
            in 400..499 -> throw RequestParamsException(
                response,
                response.code.toString()
            )
            else -> if (response.code >= 500) {
                throw ServerResponseException(
                    response,
                    response.code.toString()
                )
            } else {
                throw ConvertException(
                    response,
                    "Http status code not within range"
                )
            }
        }
    }
}
