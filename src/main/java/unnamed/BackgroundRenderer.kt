package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

/** Draws the elements of the parallax and particle wallpapers as textured point sprites. */
class BackgroundRenderer(context: Context) :
    ShaderProgram(context, R.raw.point_vertex_shader, R.raw.point_fragment_shader) {

    private val matrixLocation = GLES20.glGetUniformLocation(mProgram, matrixUniformName())
    private val textureLocation = GLES20.glGetUniformLocation(mProgram, "u_TextureUnit")

    /** Location of the position attribute, that ShapeRenderer fills. */
    val textureCoords: Int = GLES20.glGetAttribLocation(mProgram, vertexAttribName)

    fun drawItem(matrix: FloatArray, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureLocation, 0)
    }
}
