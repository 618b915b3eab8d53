/*
 * Orders camera sizes by height ascending and ignores width. For example, heights 480 and 720
 * compare as -1.
 */
package unnamed

import android.hardware.Camera
import java.util.Comparator

class SizeHeightComparator : Comparator<Camera.Size> {
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
        val size1Width: Int = lhs.height
        val size2Width: Int = rhs.height
        return if (size1Width == size2Width) 0 else if (size1Width > size2Width) 1 else -1
    }
}
