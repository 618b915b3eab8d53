/*
 * Pairs the shared texture vertex shader with the cover fragment shader through the base class,
 * then caches three uniform and two attribute locations for drawing code to bind.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class CoverShaderProgram(context: Context) : ShaderProgram(
    context, R.raw.common_texture_vertex_shader, R.raw.cover_fragment_shader) {
    val attribName = StringDecoder.decrypt("")

    private val firstUniformName = StringDecoder.decrypt("")
    private val secondUniformName = StringDecoder.decrypt("")
    private val thirdUniformName = StringDecoder.decrypt("")

    var firstUniformLocation: Int = 0
        private set
    var secondUniformLocation: Int = 0
        private set
    var thirdUniformLocation: Int = 0
        private set
    var firstAttribLocation: Int = 0
        private set
    var secondAttribLocation: Int = 0
        private set

    /**
     * Runs after the name properties above, because Kotlin initializes them in declaration order,
     * and after the base constructor has set mProgram.
     */
    init {
        // GLES returns -1 for a name that is not an active uniform, and that value is stored
        // unchanged.
        firstUniformLocation = GLES20.glGetUniformLocation(mProgram, firstUniformName)
        secondUniformLocation = GLES20.glGetUniformLocation(mProgram, secondUniformName)
        thirdUniformLocation = GLES20.glGetUniformLocation(mProgram, thirdUniformName)
        // The first attribute name comes from the base program
        firstAttribLocation = GLES20.glGetAttribLocation(mProgram, vertexAttribName)
        secondAttribLocation = GLES20.glGetAttribLocation(mProgram, attribName)
    }
}
