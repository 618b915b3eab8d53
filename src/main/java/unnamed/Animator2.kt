/*
 * Looks up the particle shader's uniform and attribute locations once, when the object is built.
 * animate then sets the matrix, the elapsed time and the texture unit before each draw. Callers
 * read the public attribute locations to bind the particle vertex data.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

/** The particle program of the magic wallpaper: particles move with time from their birth point. */
class Animator2(context: Context) :
    ShaderProgram(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader) {

    /**
     * These lookups run during construction, so the object has to be created on a thread with a
     * current GL context.
     */
    private val matrixLocation = GLES20.glGetUniformLocation(mProgram, matrixUniformName())
    private val timeLocation = GLES20.glGetUniformLocation(mProgram, "u_Time")
    private val textureLocation = GLES20.glGetUniformLocation(mProgram, "u_TextureUnit")

    val positionLocation: Int = GLES20.glGetAttribLocation(mProgram, vertexAttribName)
    val colorLocation: Int = GLES20.glGetAttribLocation(mProgram, "a_Color")
    val directionLocation: Int = GLES20.glGetAttribLocation(mProgram, "a_DirectionVector")
    val startTimeLocation: Int = GLES20.glGetAttribLocation(mProgram, "a_ParticleStartTime")

    fun animate(matrix: FloatArray, elapsedTime: Float, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        // The shader receives the elapsed time as a float, so each particle's position comes from
        // this time and its own start time.
        GLES20.glUniform1f(timeLocation, elapsedTime)
        // The texture is bound to unit 0 and the sampler is pointed at 0, and the two have to
        // match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureLocation, 0)
    }
}
