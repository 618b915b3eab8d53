package unnamed

import android.opengl.GLES20

// uses a vertex buffer to render a shape defined by a position
class ShapeRenderer {

    // size of the position data in elements
    private val positionSize = 3
    // number of floats written to the buffer
    private val vertexCount = 3
    // stride 12 bytes (3 floats of 4 bytes)
    private val strideBytes = positionSize * 4

    // array in local memory for the vertex position
    private var vertexData: FloatArray? = FloatArray(3)
    // buffer holding the vertex data
    private var vertexBuffer: VertexBuffer? = VertexBuffer(vertexData!!)

    fun updatePosition(position: PositionedItem){
        vertexData!![0] = position.posX
        vertexData!![1] = position.posY
        vertexData!![2] = -1.0f

        vertexBuffer!!.write(vertexData, 0, vertexCount)
    }

    fun draw(){
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    // sets up vertex attribute 0 with the position size and stride
    fun drawTexture(texture: BackgroundRenderer){
        vertexBuffer!!.setAttribute(0,
            texture.textureCoords, positionSize, strideBytes)
    }

    fun applyPosition(shape: Geometry.Shape){
        vertexData!![0] = shape.x
        vertexData!![1] = shape.y
        vertexData!![2] = -1.0f

        vertexBuffer!!.write(vertexData, 0, vertexCount)
    }
}
