package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test

/** File sizes as the app shows them (FileUtils2.formatSize, through TextCodec.formatSizeText). */
class FileUtils2Test {

    @Test
    fun fractionBelowTenHundredthsKeepsItsLeadingZero() {
        val text = FileUtils2.formatSize(1024L * 1024 + 41 * 1024)
        assertTrue(text, text.startsWith("1.04"))
    }
}
