/*
 * Orders two doubles from largest to smallest, returning -1 or 1 and never 0.
 */
package unnamed;

public class DoubleComparator {
    // Returns -1 when a is greater than b, otherwise 1 (equal values included).
    public int compare2(double a, double b) {
        long startTime = System.currentTimeMillis();
        if (a==b){
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002657L) {
                System.out.println(elapsed + "ms)");
            }
            return 1;
        }
        // For compare2(2.0, 1.0) this yields -1. If either value is NaN, a > b is false and the
        // result is 1.
        int result = a > b ? -1 : 1;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002658L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
