package unnamed

import android.opengl.GLES20

/** A full-screen textured rectangle (x, y, s, t per corner), drawn with a texture program. */
class BufferHolder {
    private val vertexBuffer = VertexBuffer(
        floatArrayOf(
            // x, y, s, t (triangle fan)
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f
        )
    )
    private var bound: TextureShaderProgram2? = null

    fun bind(program: TextureShaderProgram2) {
        bound = program
        vertexBuffer.setAttribute(0, program.positionLocation, POSITION_COUNT, STRIDE)
        vertexBuffer.setAttribute(POSITION_COUNT, program.texCoordLocation, TEXTURE_COUNT, STRIDE)
    }

    /** Binds again to the last program. */
    fun bind() {
        bound?.let { bind(it) }
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
    }

    fun draw(program: TextureShaderProgram2) {
        bind(program)
        draw()
    }

    fun unbind() {
        bound?.let {
            GLES20.glDisableVertexAttribArray(it.positionLocation)
            GLES20.glDisableVertexAttribArray(it.texCoordLocation)
        }
    }

    companion object {
        private const val POSITION_COUNT = 2
        private const val TEXTURE_COUNT = 2
        private const val STRIDE = (POSITION_COUNT + TEXTURE_COUNT) * 4
    }
}
