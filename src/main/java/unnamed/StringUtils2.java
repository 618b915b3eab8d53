/*
 * Maps null to the empty string and returns any other string, blank ones included, unchanged.
 */
package unnamed;

/**
 * String 工具类
 */

public class StringUtils2 {

    public static String nullToEmpty(String str) {
        long __st = System.currentTimeMillis();
        if (str == null) {
            str = "";
        }
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550004217L) { System.out.println(__dt + "ms)"); }
        return str;
    }
}
