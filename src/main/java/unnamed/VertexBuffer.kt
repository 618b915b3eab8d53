package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Vertex data in native memory, handed to a shader attribute. */
class VertexBuffer(vertexData: FloatArray) {
    private val floatBuffer: FloatBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertexData)

    /** Points an attribute at the data: from float dataOffset, componentCount floats a vertex, stride in bytes. */
    fun setAttribute(dataOffset: Int, attributeLocation: Int, componentCount: Int, stride: Int) {
        floatBuffer.position(dataOffset)
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer)
        GLES20.glEnableVertexAttribArray(attributeLocation)
        floatBuffer.position(0)
    }

    /** Replaces count floats from start with the same floats of data. */
    fun write(data: FloatArray?, start: Int, count: Int) {
        data ?: return
        floatBuffer.position(start)
        floatBuffer.put(data, start, count)
        floatBuffer.position(0)
    }
}
