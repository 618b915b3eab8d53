/*
 * Two static pass-throughs that convert a float by DensityUtils and return its int result.
 */
package unnamed;

public class FloatConverter {
    /**
     * Passes the value straight to DensityUtils.dpToPx, so the argument is a dp amount even though
     * it is named density.
     */
    public static int floatToInt(float density) {
        long startTime = System.currentTimeMillis();
        int result = DensityUtils.dpToPx(density);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003101L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * Passes the value to DensityUtils.pxToDp, the reverse of floatToInt.
     */
    public static int floatToIntRaw(float density) {
        long startTime = System.currentTimeMillis();
        int result = DensityUtils.pxToDp(density);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003101L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
