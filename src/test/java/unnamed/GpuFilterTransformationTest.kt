/*
 * Checks that two GPU filter transformations with different filters are not equal and do not write
 * the same bytes into a disk cache key.
 */
package unnamed

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.security.MessageDigest

/** Glide cache keys of GpuFilterTransformation: loads with different filters are cached apart. */
class GpuFilterTransformationTest {

    @Test
    fun differentFiltersGiveDifferentCacheKeys() {
        val sepia = GpuFilterTransformation(GPUImageSepiaFilter())
        val invert = GpuFilterTransformation(GPUImageColorInvertFilter())
        assertNotEquals(sepia, invert)
        assertFalse(diskKey(sepia).contentEquals(diskKey(invert)))
    }

    /**
     * Hashes whatever the transformation writes into the digest, so equal keys would give equal
     * SHA-256 results.
     */
    private fun diskKey(t: GpuFilterTransformation): ByteArray =
        MessageDigest.getInstance("SHA-256").also { t.updateDiskCacheKey(it) }.digest()
}
