package unnamed

/** The app's string cipher: [AesCipher] with its default key. */
object CryptoUtil {
    @JvmStatic
    fun encrypt(value: String): String = AesCipher.encrypt(value)

    @JvmStatic
    fun decrypt(value: String): String? = AesCipher.decrypt(value)
}
