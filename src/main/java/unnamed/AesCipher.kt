/*
 * Turns text into an uppercase hex string of cipher output and back again, using a key cut or
 * padded to exactly 32 characters. encrypt encodes the text with a decoded charset, then passes it
 * through encryptBytes and bytesToHex; decrypt runs hexToBytes and decryptBytes the other way.
 * Each call makes a new Cipher from the decoded transformation, so the object keeps no mutable
 * state between calls.
 */
package unnamed

import java.io.UnsupportedEncodingException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    private val transformation = StringDecoder.decrypt("")
    private val defaultKey = StringDecoder.decrypt("")

    fun encrypt(value: String, key: String = defaultKey): String {
        return bytesToHex(
            encryptBytes(
                value.toByteArray(java.nio.charset.Charset.forName(StringDecoder.decrypt(""))),
                key
            )
        )
    }

    fun decrypt(hex: String, key: String = defaultKey): String? {
        return String(
            decryptBytes(hexToBytes(hex), key),
            java.nio.charset.Charset.forName(StringDecoder.decrypt(""))
        )
    }

    private fun encryptBytes(data: ByteArray, key: String): ByteArray {
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, buildKeySpec(key))
        return cipher.doFinal(data)
    }

    private fun decryptBytes(data: ByteArray, key: String): ByteArray {
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, buildKeySpec(key))
        return cipher.doFinal(data)
    }

    /**
     * Appends the decoded filler until the key reaches 32 characters, then cuts it to 32, so a
     * 40-character key keeps only its first 32; a null key starts out empty.
     */
    private fun buildKeySpec(key: String?): SecretKeySpec {
        var keyStr = StringBuffer(32)
        keyStr.append(key ?: "")
        while (keyStr.length < 32) {
            keyStr.append(StringDecoder.decrypt(""))
        }
        if (keyStr.length > 32) {
            keyStr.setLength(32)
        }
        var keyBytes: ByteArray? = null
        try {
            keyBytes = keyStr.toString().toByteArray(java.nio.charset.Charset.forName(StringDecoder.decrypt("")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return SecretKeySpec(keyBytes, StringDecoder.decrypt(""))
    }

    private fun bytesToHex(bytes: ByteArray): String {
        var builder = StringBuffer(bytes.size * 2)
        for (b in bytes) {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 becomes ff; one-digit results
            // such as a get a decoded prefix first.
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) {
                builder.append(StringDecoder.decrypt(""))
            }
            builder.append(hex)
        }
        return builder.toString().uppercase()
    }

    /**
     * Input under two characters gives an empty array; an odd length drops the last character, so
     * abc gives the single byte 0xab, and a non-hex pair throws NumberFormatException.
     */
    private fun hexToBytes(hex: String): ByteArray {
        if (hex.length < 2) {
            return ByteArray(0)
        }
        val hexStr: String = hex.lowercase()
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hexStr.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }
}
