/*
 * Uploads a made wallpaper file with an HTTP PUT and then registers it with the server in a second
 * request, reporting the outcome to a MakeCallback. upload sends the file at parameters.path to
 * uploadUrl through OkHttp; when the response arrives, it sets uploaded and calls submit. submit
 * posts JSON holding wallpaperId and a nested object with the name and a prefixed name. On success
 * it sets submitted and raises a stored counter when wallpaperId is 0 or 1. The two flags let a
 * repeated call skip a step that already finished.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class WallpaperUploader(
    private val wallpaperId: Int,
    private val mediaType: String,
    val callback: MakeCallback
) {
    /**
     * uploaded makes a later upload call go straight to submit, and submitted makes a later submit
     * report success with no request.
     */
    private var uploaded = false
    private var submitted = false

    /**
     * Picks one of two decoded prefixes, depending on whether mediaType contains a decoded marker;
     * submit puts the prefix in front of the name.
     */
    private fun resolveMediaPrefix(): String {
        if (mediaType.contains(StringDecoder.decrypt(""))) {
            return StringDecoder.decrypt("")
        }
        return StringDecoder.decrypt("")
    }

    fun upload(uploadUrl: String?, parameters: MakeWallpaperParameters?) {
        // A null or empty URL, null parameters or an empty path fails at once, before any network
        // call, so the later non-null assertions on parameters and path hold.
        if (TextUtils.isEmpty(uploadUrl) || parameters?.path.isNullOrEmpty()) {
            callback.onFailure()
            return
        }
        if (uploaded) {
            submit(parameters!!)
            return
        }
        // A fresh OkHttpClient is built per call, and enqueue delivers the callbacks on an OkHttp
        // background thread.
        OkHttpClient().newCall(
            Request.Builder().url(uploadUrl!!).put(
                RequestBody.create(
                    mediaType.toMediaTypeOrNull(),
                    File(parameters!!.path!!)
                )
            ).build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Tag.logI(StringDecoder.decrypt("") + e.message)
                callback.onFailure()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                Tag.logI(StringDecoder.decrypt("") + response.body!!.string())
                // Any response, whatever its status code, marks the file uploaded and moves on to
                // submit.
                uploaded = true
                submit(parameters)
            }
        })
    }

    fun submit(parameters: MakeWallpaperParameters) {
        if (submitted) {
            callback.onSuccess()
            return
        }
        val requestJson = JSONObject()
        val bodyJson = JSONObject()
        bodyJson.put(StringDecoder.decrypt(""), parameters.name)
        bodyJson.put(
            StringDecoder.decrypt(""),
            resolveMediaPrefix() + parameters.name
        )
        // Request shape: wallpaperId at the top level, with the name fields nested in bodyJson
        // under a second key.
        requestJson.put(StringDecoder.decrypt(""), wallpaperId)
        requestJson.put(StringDecoder.decrypt(""), bodyJson)
        EventTracker().post(
            requestJson,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    // Set before the callback runs, so a later submit on this instance reports
                    // success without posting again.
                    submitted = true
                    Tag.logI(StringDecoder.decrypt(""))
                    callback.onSuccess()
                    // Only ids 0 and 1 are counted; each branch reads a stored count, defaulting
                    // to 0, and writes back that count plus one, so a stored 4 becomes 5.
                    when (wallpaperId) {
                        0 -> {
                            val count: Int =
                                AppPreferences.getPrefs()
                                    .getInt(StringDecoder.decrypt(""), 0)
                            AppPreferences.getPrefs()
                                .put(StringDecoder.decrypt(""), count + 1)
                        }
                        1 -> {
                            val count: Int =
                                AppPreferences.getPrefs()
                                    .getInt(StringDecoder.decrypt(""), 0)
                            AppPreferences.getPrefs()
                                .put(StringDecoder.decrypt(""), count + 1)
                        }
                    }
                }

                override fun onFailure(json: JSONObject?) {
                    Tag.logI(StringDecoder.decrypt(""))
                    callback.onFailure()
                }
            }
        )
    }
}
