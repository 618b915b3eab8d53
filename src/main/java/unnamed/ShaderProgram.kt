/*
 * Reads a vertex shader and a fragment shader from raw resources, compiles them and links them
 * into one GL program while the subclass is being constructed. Callers then bind it with
 * useProgram before feeding u_Matrix and a_Position. The paired accessors return the same handle
 * or the same names under different spellings.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.util.Log

/**
 * An OpenGL ES 2 program built from two shaders in res/raw, with the uniform and attribute names the shaders share
 * (u_Matrix, a_Position).
 */
abstract class ShaderProgram(context: Context, vertexShaderResourceId: Int, fragmentShaderResourceId: Int) {

    val vertexAttribName: String = "a_Position"

    /**
     * This is built in the property initializer, so construction needs a thread with a current GL
     * ES context. The value is 0 when either compile or the link fails, and glUseProgram(0) binds
     * no program.
     */
    val mProgram: Int = buildProgram(
        readRaw(context, vertexShaderResourceId),
        readRaw(context, fragmentShaderResourceId)
    )

    fun program(): Int = mProgram

    fun getProgram(): Int = mProgram

    fun matrixUniformName(): String = "u_Matrix"

    fun getMatrixUniformName(): String = matrixUniformName()

    fun positionAttribName(): String = vertexAttribName

    fun getPositionAttribName(): String = vertexAttribName

    fun useProgram() {
        GLES20.glUseProgram(mProgram)
    }

    fun use() = useProgram()

    companion object {
        private const val TAG = "ShaderProgram"

        // Reads the whole resource as UTF-8 text, the Kotlin bufferedReader default. use closes
        // the stream even when reading throws.
        fun readRaw(context: Context, resId: Int): String =
            context.resources.openRawResource(resId).bufferedReader().use { it.readText() }

        fun buildProgram(vertexSource: String, fragmentSource: String): Int {
            val vs = compile(GLES20.GL_VERTEX_SHADER, vertexSource)
            val fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
            // If either shader failed to compile, no program object is created and 0 goes back to
            // the caller.
            if (vs == 0 || fs == 0) return 0
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vs)
            GLES20.glAttachShader(program, fs)
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // GL reports a successful link as a nonzero status. On failure the info log is written
            // and the program is deleted, so callers get 0 instead of an unusable handle.
            if (status[0] == 0) {
                Log.w(TAG, GLES20.glGetProgramInfoLog(program))
                GLES20.glDeleteProgram(program)
                return 0
            }
            return program
        }

        // Returns the shader handle, or 0 after logging the info log and deleting the shader when
        // the compile status is zero.
        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                Log.w(TAG, GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                return 0
            }
            return shader
        }
    }
}
