/*
 * Reads a raw resource fully into a string. It copies 4 KB chunks, converts each with the default
 * charset and appends them. Both a read failure and a missing resource are rethrown as unchecked
 * exceptions that include the resource id.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

object RawResourceReader {
    fun readRawResource(context: Context, rawByteCodeId: Int): String {
        var inputStream: InputStream
        val resources: Resources = context.getResources()
        val builder = StringBuilder()

        try {
            inputStream = resources.openRawResource(rawByteCodeId)

            val byteBufferedReader = DataInputStream(inputStream)

            val buf = ByteArray(1024 * 4)

            var size: Int
            while ((byteBufferedReader.read(buf).also { size = it }) != -1) {
                // Only size bytes are converted, so a short final chunk adds no stale bytes from
                // the previous read.
                builder.append(String(buf, 0, size))
            }
        } catch (e: IOException) {
            // Both catch blocks wrap the cause, so callers see one RuntimeException type either
            // way.
            throw RuntimeException(StringDecoder.decrypt("")  + rawByteCodeId, e)
        } catch (nfe: Resources.NotFoundException) {
            throw RuntimeException(StringDecoder.decrypt("")  + rawByteCodeId, nfe)
        }

        return builder.toString()
    }
}
