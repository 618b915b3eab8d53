/*
 * Holds four float components x, y, z and w in a fixed array at indexes 0 to 3. It has a getter
 * and setter per component and a string form that places decoded labels between the values.
 */
package unnamed;

public class Vector4 {
    /**
     * The array reference is final but its contents are not, so callers can write to it directly
     * without going through the setters.
     */
    public final float[] values;

    public Vector4() {
        // A new vector starts at (0, 0, 0, 0).
        values = new float[4];
        values[0] = 0.0F;
        values[1] = 0.0F;
        values[2] = 0.0F;
        values[3] = 0.0F;
    }

    @Override
    public String toString() {
        return StringDecoder.decrypt("dQw=") + values[0] +
                StringDecoder.decrypt("DW8M") + values[1] +
                StringDecoder.decrypt("DWwM") + values[2] +
                StringDecoder.decrypt("DWEM") + values[3];
    }

    public float getW() {
        return values[3];
    }

    public void setX(float x) {
        values[0] = x;
    }

    public float getZ() {
        return values[2];
    }

    public void setZ(float z) {
        values[2] = z;
    }

    public float getY() {
        return values[1];
    }

    public void setY(float y) {
        values[1] = y;
    }

    public float getX() {
        return values[0];
    }

    public void setW(float w) {
        values[3] = w;
    }
}
