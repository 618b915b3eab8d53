package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class TextureShaderProgram(context: Context) : ShaderProgram(context, R.raw.common_texture_vertex_shader,
    R.raw.common_texture_fragment_shader
) {

    // Uniform names
    private val textureUniformName = StringDecoder.decrypt("")

    // Attribute names
    val texCoordAttribName = StringDecoder.decrypt("")

    // Uniform locations
    private var matrixUniformLocation: Int
    private var textureUniformLocation: Int

    // Attribute locations
    var texCoordLocation: Int
        private set
    var positionLocation: Int
        private set

    fun setUniforms(textureId: Int) {
        // 将活动纹理单元设置为纹理单元0。
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        // Tell the texture uniform sampler to use this texture in the shader by
        // telling it to read from texture unit 0.
        GLES20.glUniform1i(textureUniformLocation, 0)
    }

    init {
        // Retrieve uniform locations for the shader program.
        matrixUniformLocation = GLES20.glGetUniformLocation(getProgram(), getMatrixUniformName())
        textureUniformLocation = GLES20.glGetUniformLocation(getProgram(), textureUniformName)

        // Retrieve attribute locations for the shader program.
        positionLocation = GLES20.glGetAttribLocation(getProgram(), getPositionAttribName())
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), texCoordAttribName)
    }
}
