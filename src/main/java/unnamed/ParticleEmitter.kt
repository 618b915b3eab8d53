/*
 * Stores particles at ten floats each (position, colour, direction, start time) in one array
 * mirrored into a VertexBuffer. emit fills the next ring slot, update points the program's four
 * attributes into the buffer, and draw renders the live count as points.
 */
package unnamed

import android.graphics.Color
import android.opengl.GLES20

/**
 * A ring of at most maxParticleCount particles (position, colour, direction, birth time); the oldest is replaced
 * when it is full.
 */
class ParticleEmitter(private val maxParticleCount: Int) {
    private val particles = FloatArray(maxParticleCount * TOTAL_COMPONENT_COUNT)
    private val vertexBuffer = VertexBuffer(particles)
    private var currentParticleCount = 0
    private var nextParticle = 0

    fun getParticleCount(): Int = currentParticleCount

    fun emit(position: Geometry.Shape, color: Int, direction: Geometry.Vector3, particleStartTime: Float) {
        // The offset is taken before nextParticle advances. With a maximum of 3, slots go 0, 1, 2,
        // 0, so the fourth particle overwrites the first while the count stays at 3.
        val particleOffset = nextParticle * TOTAL_COMPONENT_COUNT
        var currentOffset = particleOffset
        nextParticle++
        if (currentParticleCount < maxParticleCount) currentParticleCount++
        if (nextParticle == maxParticleCount) nextParticle = 0

        particles[currentOffset++] = position.x
        particles[currentOffset++] = position.y
        particles[currentOffset++] = position.z
        // Channels are scaled from 0..255 to 0..1; a red of 255 becomes 1.0.
        particles[currentOffset++] = Color.red(color) / 255f
        particles[currentOffset++] = Color.green(color) / 255f
        particles[currentOffset++] = Color.blue(color) / 255f
        particles[currentOffset++] = direction.x
        particles[currentOffset++] = direction.y
        particles[currentOffset++] = direction.z
        particles[currentOffset] = particleStartTime

        // Only this particle's ten floats are copied to the buffer, not the whole array.
        vertexBuffer.write(particles, particleOffset, TOTAL_COMPONENT_COUNT)
    }

    /** Hands the particles to the program's attributes. */
    fun update(program: Animator2) {
        var dataOffset = 0
        // Each attribute starts after the ones before it: position at 0, colour at 3, direction at
        // 6 and start time at 9.
        vertexBuffer.setAttribute(dataOffset, program.positionLocation, POSITION_COMPONENT_COUNT, STRIDE)
        dataOffset += POSITION_COMPONENT_COUNT
        vertexBuffer.setAttribute(dataOffset, program.colorLocation, COLOR_COMPONENT_COUNT, STRIDE)
        dataOffset += COLOR_COMPONENT_COUNT
        vertexBuffer.setAttribute(dataOffset, program.directionLocation, VECTOR_COMPONENT_COUNT, STRIDE)
        dataOffset += VECTOR_COMPONENT_COUNT
        vertexBuffer.setAttribute(dataOffset, program.startTimeLocation, START_TIME_COMPONENT_COUNT, STRIDE)
    }

    fun draw() {
        // Until the ring fills, only the first currentParticleCount slots hold particles, so only
        // those are drawn.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount)
    }

    companion object {
        private const val POSITION_COMPONENT_COUNT = 3
        private const val COLOR_COMPONENT_COUNT = 3
        private const val VECTOR_COMPONENT_COUNT = 3
        private const val START_TIME_COMPONENT_COUNT = 1
        private const val TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT + START_TIME_COMPONENT_COUNT
        /**
         * Stride in bytes is ten floats of four bytes each, which is 40.
         */
        private const val STRIDE = TOTAL_COMPONENT_COUNT * 4
    }
}
