/*
 * Wraps a shader program built from the texture vertex shader and the common texture fragment
 * shader. It looks up the matrix and sampler uniforms and the position and texture-coordinate
 * attributes once, at construction. bindTexture then uploads the matrix and binds the given
 * texture to unit 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class TextureShaderProgram2(context: Context) : ShaderProgram(
    context,
    R.raw.texture_vertex_shader,
    R.raw.common_texture_fragment_shader
) {

    private val samplerName = StringDecoder.decrypt("")
    val texCoordAttribName = StringDecoder.decrypt("")

    // Uniform locations
    private val matrixLocation: Int = GLES20.glGetUniformLocation(program(), matrixUniformName())
    /**
     * These locations are queried during initialization, so a current GL context is needed when
     * this class is constructed.
     */
    private val samplerLocation: Int = GLES20.glGetUniformLocation(program(), samplerName)

    // Attribute locations
    val positionLocation: Int = GLES20.glGetAttribLocation(program(), positionAttribName())
    val texCoordLocation: Int = GLES20.glGetAttribLocation(program(), texCoordAttribName)



    fun bindTexture(matrix :FloatArray? ,textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler is set to 0 to match the GL_TEXTURE0 unit activated above; changing the unit
        // means changing both lines.
        GLES20.glUniform1i(samplerLocation, 0)
    }




}
