/*
 * Holds a circle's grid position and geometry for touch hit tests.
 */
package unnamed

import kotlin.math.sqrt

data class HitCircle(
    val id: Int,
    val x: Int,
    val y: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var isHit: Boolean = false,
    var text: String = ""
) {
    // 检查点是否在圆圈内
    fun containsPoint(pointX: Float, pointY: Float): Boolean {
        val dx = centerX - pointX
        val dy = centerY - pointY
        // The edge counts as a hit: center (0,0), radius 5, point (3,4) gives a distance of 5, so
        // the result is true.
        return sqrt(dx * dx + dy * dy) <= radius
    }
}
