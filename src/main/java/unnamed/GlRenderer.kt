/*
 * Draws a textured full-screen quad with OpenGL ES 2.0 and leaves per-frame logic to subclasses
 * through onDraw and onSizeChanged. Construction fills two direct float buffers with corner
 * positions and texture coordinates; initHandles then compiles and links the shaders and looks up
 * the attribute and uniform locations those buffers, the matrix and the texture feed. renderFrame
 * runs a fixed clear, use, upload, bind, draw sequence, so initHandles must have run with a
 * current GL context first. Keyed boolean, int and float arrays let subclasses stash extra
 * parameters, with zero-like defaults when a key or index is missing.
 */
package unnamed

import android.opengl.GLES20
import android.util.Log
import android.util.SparseArray
import com.dalritro.pipi.wallpaper.transparent.core.util.MatrixUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

abstract class GlRenderer {
    private var vertexBuffer: FloatBuffer? = null
    private var indexBuffer: ShortBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null
    /**
     * Handles stay 0 until initHandles or the setters below fill them.
     */
    private var programHandle = 0
    private var positionHandle = 0
    private var texCoordHandle = 0
    private var mvpMatrixHandle = 0
    private var samplerHandle = 0
    private var textureId = 0
    private var textureUnit = 0
    private var vertexCount = 0
    private val TAG: String = StringDecoder.decrypt("") // 日志标签
    private var debugEnabled = true // 调试开关
    private val blendSrc = 257
    private val blendDst = 258
    private val depthFunc = 513
    /**
     * Created lazily by the setters; while null, the matching getter returns its default.
     */
    private var booleanArrays: SparseArray<BooleanArray>? = null
    private var intArrays: SparseArray<IntArray>? = null
    private var floatArrays: SparseArray<FloatArray>? = null
    private val originalMatrix: FloatArray = MatrixUtils.getOriginalMatrix()
    /**
     * copyOf(16) gives matrix its own 16-float array, zero-padded or truncated as needed, so
     * writes to matrix never reach originalMatrix.
     */
    private var matrix = originalMatrix.copyOf(16)

    // 顶点坐标和纹理坐标 (标准全屏矩阵)
    private val vertexCoords = floatArrayOf(
        -1.0f, 1.0f,   // 左上
        -1.0f, -1.0f,  // 左下
        1.0f, 1.0f,    // 右上
        1.0f, -1.0f    // 右下
    )

    /**
     * Entries pair with vertices by position and v runs opposite to clip-space y: top-left (-1, 1)
     * samples (0, 0) and bottom-left (-1, -1) samples (0, 1), so texture row 0 lands at the top.
     */
    private val textureCoords = floatArrayOf(
        0.0f, 0.0f,    // 左上
        0.0f, 1.0f,    // 左下
        1.0f, 0.0f,    // 右上
        1.0f, 1.0f     // 右下
    )

    /**
     * Runs after vertexCoords and textureCoords are set because they are declared above it; an
     * override of initBuffers runs before the subclass's own properties are initialized.
     */
    init {
        initBuffers()
    }

    /**
     * 获取矩阵
     */
    open fun getMatrix(): FloatArray? = matrix

    /**
     * 设置矩阵
     */
    open fun setMatrix(matrix: FloatArray) {
        // Keeps the caller's array by reference, so later edits show up in the next upload; it
        // must hold at least 16 floats for uploadMatrix.
        this.matrix = matrix
    }

    /**
     * 初始化缓冲区
     */
    open fun initBuffers() {
        // 初始化顶点缓冲
        val vertexBb = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        // GL reads this memory directly, so it must use native byte order; 8 coordinates at 4
        // bytes each need 32 bytes.
        vertexBb.order(ByteOrder.nativeOrder())
        vertexBuffer = vertexBb.asFloatBuffer()
        vertexBuffer?.put(vertexCoords)
        // Rewinding after put makes glVertexAttribPointer start at the first coordinate instead of
        // past the end of the data.
        vertexBuffer?.position(0)

        // 初始化纹理坐标缓冲
        val texBb = ByteBuffer.allocateDirect(textureCoords.size * 4)
        texBb.order(ByteOrder.nativeOrder())
        texCoordBuffer = texBb.asFloatBuffer()
        texCoordBuffer?.put(textureCoords)
        texCoordBuffer?.position(0)
    }

    /**
     * 初始化OpenGL句柄
     */
    fun initHandles(vertexShaderCode: String, fragmentShaderCode: String) {
        // Locations come from the linked program, so this must run on the GL thread with a current
        // context and before renderFrame.
        programHandle = createProgram(vertexShaderCode, fragmentShaderCode)
        positionHandle = GLES20.glGetAttribLocation(programHandle, StringDecoder.decrypt(""))
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, StringDecoder.decrypt(""))
        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, StringDecoder.decrypt(""))
        samplerHandle = GLES20.glGetUniformLocation(programHandle, StringDecoder.decrypt(""))
    }

    /**
     * 创建OpenGL程序
     */
    open fun createProgram(vertexShaderCode: String?, fragmentShaderCode: String?): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        // 0 is the failure value, as GL never names an object 0; a vertex shader failure stops
        // before the fragment shader is compiled.
        if (vertexShader == 0) return 0

        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
        if (fragmentShader == 0) return 0

        val program = GLES20.glCreateProgram()
        // If glCreateProgram itself yields 0, this block is skipped and that 0 is returned.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)

            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            // On link failure the info log goes to logError with code 1, then the program is
            // deleted and 0 returned.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                logError(1, StringDecoder.decrypt("") + GLES20.glGetProgramInfoLog(program))
                GLES20.glDeleteProgram(program)
                return 0
            }
        }
        return program
    }

    /**
     * 加载着色器
     */
    open fun loadShader(type: Int, code: String?): Int {
        // Returns 0 when the shader cannot be created or fails to compile; a failed compile logs
        // the type and info log, then deletes the shader.
        val shader: Int = GLES20.glCreateShader(type)
        if (shader != 0) {
            GLES20.glShaderSource(shader, code)
            GLES20.glCompileShader(shader)

            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            if (compileStatus[0] == 0) {
                logError(1, StringDecoder.decrypt("") + type)
                logError(1, StringDecoder.decrypt("") + GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                return 0
            }
        }
        return shader
    }

    /**
     * 触发一次绘制
     */
    fun drawFrame() {
        onDraw()
    }

    /**
     * 渲染一帧
     */
    open fun renderFrame() {
        // The program must be in use before uploadMatrix and activateTexture set its uniforms, and
        // both must precede the draw call in drawQuad.
        clearScreen()
        useProgram()
        uploadMatrix()
        activateTexture()
        drawQuad()
    }

    /**
     * 激活纹理单元
     */
    open fun activateTexture() {
        // The same index picks the unit and feeds the sampler: unit 2 binds to GL_TEXTURE2 and the
        // sampler reads 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId())
        GLES20.glUniform1i(samplerHandle, textureUnit)
    }

    /**
     * 上传变换矩阵
     */
    open fun uploadMatrix() {
        // Sends one 4x4 column-major matrix from offset 0; OpenGL ES 2.0 requires transpose to be
        // false.
        GLES20.glUniformMatrix4fv(
            mvpMatrixHandle,
            1,  // count
            false,  // transpose
            matrix,
            0  // offset
        )
    }

    /**
     * 绘制模式，默认返回 -1
     */
    open fun getDrawMode(): Int {
        return -1
    }

    /**
     * 获取顶点数量
     */
    open fun getDrawCount(): Int {
        // Both setVertexCount and setVertexCountValue write the value returned here.
        return vertexCount;
    }

    /**
     * 清屏
     */
    open fun clearScreen() {
        // Clears to opaque white and also clears depth, so a depth test a subclass enables starts
        // fresh each frame.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }

    /**
     * 设置顶点数量
     */
    open fun setVertexCount(count: Int) {
        vertexCount = count
    }

    /**
     * 使用程序
     */
    open fun useProgram() {
        GLES20.glUseProgram(programHandle)
    }

    /**
     * 绘制四边形
     */
    open fun drawQuad() {
        // 启用顶点位置数组
        GLES20.glEnableVertexAttribArray(positionHandle)
        // Stride 0 means two tightly packed floats per vertex, read from the buffer's current
        // position.
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,  // 每个顶点2个坐标
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )

        // 启用纹理坐标数组
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(
            texCoordHandle,
            2,  // 每个纹理坐标2个分量
            GLES20.GL_FLOAT,
            false,
            0,
            texCoordBuffer
        )

        // 绘制四边形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // 禁用数组
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
    }

    // Setter/Getter方法
    fun setTextureUnit(textureUnit: Int) {
        this.textureUnit = textureUnit
    }

    fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    fun getTextureUnit(): Int {
        return textureUnit
    }

    fun getTextureId(): Int {
        return textureId
    }

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    // 错误处理方法
    open fun logError(errorCode: Int, message: Any) {
        // Prints only with debugging on and a non-zero code, GL_NO_ERROR being 0; createProgram
        // and loadShader pass 1.
        if (debugEnabled && errorCode != GLES20.GL_NO_ERROR) {
            Log.e(
                TAG, StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + message
            )
        }
    }

    // Setter方法
    fun setProgramHandle(programHandle: Int) {
        // These setters change no GL state; buffers passed in must be direct and positioned at
        // their first element for drawQuad.
        this.programHandle = programHandle
    }

    fun setPositionHandle(positionHandle: Int) {
        this.positionHandle = positionHandle
    }

    fun setTexCoordHandle(texCoordHandle: Int) {
        this.texCoordHandle = texCoordHandle
    }

    fun setMvpMatrixHandle(mvpMatrixHandle: Int) {
        this.mvpMatrixHandle = mvpMatrixHandle
    }

    fun setSamplerHandle(samplerHandle: Int) {
        this.samplerHandle = samplerHandle
    }

    fun setVertexBuffer(vertexBuffer: FloatBuffer?) {
        this.vertexBuffer = vertexBuffer
    }

    fun setIndexBuffer(indexBuffer: ShortBuffer?) {
        this.indexBuffer = indexBuffer
    }

    fun setTexCoordBuffer(texCoordBuffer: FloatBuffer?) {
        this.texCoordBuffer = texCoordBuffer
    }

    fun setVertexCountValue(vertexCount: Int) {
        this.vertexCount = vertexCount
    }

    // Getter方法
    fun getProgramHandle(): Int = programHandle
    fun getPositionHandle(): Int = positionHandle
    fun getTexCoordHandle(): Int = texCoordHandle
    fun getMvpMatrixHandle(): Int = mvpMatrixHandle
    fun getSamplerHandle(): Int = samplerHandle
    fun getVertexBuffer(): FloatBuffer? = vertexBuffer
    fun getIndexBuffer(): ShortBuffer? = indexBuffer
    fun getTextureBuffer(): FloatBuffer? = texCoordBuffer
    fun getVertexCount(): Int = vertexCount
    fun isDebugEnabled(): Boolean = debugEnabled
    fun getBlendSrc(): Int = blendSrc
    fun getBlendDst(): Int = blendDst
    fun getDepthFunc(): Int = depthFunc
    fun getOriginalMatrix(): FloatArray = originalMatrix

    // 尺寸相关方法
    abstract fun onSizeChanged(width: Int, height: Int)

    /**
     * Nothing is stored here; subclasses must keep width and height themselves if they need them.
     */
    fun setSize(width: Int, height: Int) {
        onSizeChanged(width, height)
    }

    // 渲染器渲染逻辑
    abstract fun onDraw()

    /**
     * Replaces any array under the key with the vararg array, so setBooleanArray(5, true, false)
     * stores two elements under 5.
     */
    open fun setBooleanArray(key: Int, vararg values: Boolean) {
        if (booleanArrays == null) {
            booleanArrays = SparseArray()
        }
        booleanArrays?.put(key, values)
    }

    open fun setIntArray(key: Int, vararg values: Int) {
        if (intArrays == null) {
            intArrays = SparseArray()
        }
        intArrays?.put(key, values)
    }

    open fun setFloatArray(key: Int, vararg values: Float) {
        if (floatArrays == null) {
            floatArrays = SparseArray()
        }
        floatArrays?.put(key, values)
    }

    /**
     * Returns false for a missing map, key or an index at or past the end; index must not be
     * negative, as the guard checks only the upper end.
     */
    open fun getBooleanParam(key: Int, index: Int): Boolean {
        val booleans = booleanArrays
        if (booleans == null) {
            return false
        }
        val booleans1 = booleans.get(key)
        if (booleans1 == null || booleans1.size <= index) {
            return false
        }
        return booleans1[index]
    }

    /**
     * After setIntArray(3, 5, 7), getIntParam(3, 1) gives 7 and getIntParam(3, 2) gives 0.
     */
    open fun getIntParam(key: Int, index: Int): Int {
        val ints = intArrays
        if (ints == null) {
            return 0
        }
        val ints1 = ints.get(key)
        if (ints1 == null || ints1.size <= index) {
            return 0
        }
        return ints1[index]
    }

    open fun getFloatParam(key: Int, index: Int): Float {
        val floats = floatArrays
        if (floats == null) {
            return 0f
        }
        val floats1 = floats.get(key)
        if (floats1 == null || floats1.size <= index) {
            return 0f
        }
        return floats1[index]
    }
}
