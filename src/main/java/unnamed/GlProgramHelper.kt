/*
 * Compiles vertex and fragment shader sources and links them into an OpenGL ES 2.0 program,
 * returning GL object ids where 0 means failure. createProgram compiles, then links, then
 * validates, but validation runs only in debug mode. A failed shader or program is deleted before
 * 0 is returned. The GLES20 calls need a current GL context on the calling thread.
 */
package unnamed

import android.opengl.GLES20

import com.dalritro.pipi.wallpaper.base.constants.Tag

object GlProgramHelper {
    private val TAG = StringDecoder.decrypt("")

    /**
     * Returns 0 if glCreateShader fails or compilation fails; otherwise it returns the live shader
     * id.
     */
    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) {
            Tag.log(StringDecoder.decrypt(""), TAG)
            return 0
        }

        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)

        // One-element array that receives GL_COMPILE_STATUS, where 0 means the compile failed.
        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
        // The info log is read here, before the failure branch below can delete the shader.
        if (AppConfig.isDebugEnabled) {
            Tag.log(
                StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + GLES20.glGetShaderInfoLog(
                    shader
                ), TAG
            )
        }

        return if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader)
            if (AppConfig.isDebugEnabled) {
                Tag.log(StringDecoder.decrypt(""), TAG)
            }
            0
        } else {
            shader
        }
    }

    fun createProgram(vertexShaderCode: String, fragShaderCode: String): Int {
        // Kotlin evaluates arguments left to right, so the vertex shader compiles before the
        // fragment shader.
        val program = linkProgram(compileVertexShader(vertexShaderCode), compileFragmentShader(fragShaderCode))
        if (AppConfig.isDebugEnabled) {
            // The Boolean result is only logged; the program id is returned whether or not
            // validation passes.
            validateProgram(program)
        }
        return program
    }

    /**
     * Checks the program against the current GL state and returns true when GL_VALIDATE_STATUS is
     * nonzero. It logs even when debug is off.
     */
    fun validateProgram(programId: Int): Boolean {
        GLES20.glValidateProgram(programId)
        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0)
        Tag.log(
            StringDecoder.decrypt("") + validateStatus[0] + StringDecoder.decrypt("") + GLES20.glGetProgramInfoLog(
                programId
            ), TAG
        )
        return validateStatus[0] != 0
    }

    fun compileVertexShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderCode)
    }

    fun compileFragmentShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode)
    }

    fun linkProgram(vertexShaderId: Int, fragmentShaderId: Int): Int {
        val programId = GLES20.glCreateProgram()
        if (programId == 0) {
            if (AppConfig.isDebugEnabled) {
                Tag.log(StringDecoder.decrypt(""), TAG)
            }
            return 0
        }

        // Both shaders must be attached before glLinkProgram; they stay attached and are not
        // deleted here.
        GLES20.glAttachShader(programId, vertexShaderId)
        GLES20.glAttachShader(programId, fragmentShaderId)
        GLES20.glLinkProgram(programId)

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0)
        if (AppConfig.isDebugEnabled) {
            Tag.log(StringDecoder.decrypt("") + GLES20.glGetProgramInfoLog(programId) + "", TAG)
        }
        // On link failure the program object is deleted and 0 is returned; for example, status 0
        // gives 0, and any nonzero status gives programId.
        return if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId)
            if (AppConfig.isDebugEnabled) {
                Tag.log(StringDecoder.decrypt(""), TAG)
            }
            0
        } else {
            programId
        }
    }
}
