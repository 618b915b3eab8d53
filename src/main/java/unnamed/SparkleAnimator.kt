/*
 * Emits three particles per call from a sphere. Each goes in a random direction at a random speed
 * and is stamped with its age since startTime. The rotation matrix and direction arrays are fields
 * that every call reuses.
 */
package unnamed

import android.graphics.Color
import android.opengl.Matrix
import java.util.Random

class SparkleAnimator {
    private val random = Random()

    private val rotationMatrix = FloatArray(16)
    private val direction = floatArrayOf(0f, 0f, 1f, 1f)
    private val resultDirection = FloatArray(4)

    fun animate(particleEmitter: ParticleEmitter, sphere: Geometry.Shape, startTime: Long) {
        repeat(3) {
            // Dividing the nanoTime difference by 1e9 gives seconds, so 1,500,000,000 ns becomes
            // 1.5.
            val particleBirthTime = (System.nanoTime() - startTime) / 1000000000f

            Matrix.setRotateEulerM(rotationMatrix, 0, random.nextFloat() * 360f,
                random.nextFloat() * 360f, random.nextFloat() * 360f)

            // Rotating the unit vector (0,0,1) by three random Euler angles gives a random
            // direction of length 1.
            Matrix.multiplyMV(resultDirection, 0, rotationMatrix, 0, direction, 0)

            // nextFloat is in [0,1), so speed falls in [0.5, 1.0).
            val speed = 0.5f + random.nextFloat() / 2f
            val speedVector = Geometry.Vector3(resultDirection[0] * speed, resultDirection[1] * speed,
                resultDirection[2] * speed)

            particleEmitter.emit(sphere, Color.parseColor(StringDecoder.cipher("")), speedVector, particleBirthTime)
        }
    }
}
