package unnamed

import android.util.Base64

/** Text to and from Base64 (UTF-8); decode throws on text that is not Base64. */
object TextConverter {
    @JvmStatic
    fun encode(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    @JvmStatic
    fun decode(value: String): String = String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
}
