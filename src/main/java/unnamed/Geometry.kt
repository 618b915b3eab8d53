package unnamed

/** Points and directions in 3D space for the particle effects. */
class Geometry {
    class Shape(val x: Float, val y: Float, val z: Float) {
        fun translate(vector: Vector3) = Shape(x + vector.x, y + vector.y, z + vector.z)
    }

    class Vector3(val x: Float, val y: Float, val z: Float)
}
