/*
 * Static numeric helpers with no shared state: the largest value in an int array, a digits-only
 * string check, three String.format wrappers whose patterns come from StringDecoder, rounding to
 * one decimal place, and a file size formatter that steps up by 1024. The rounding goes through
 * BigDecimal with HALF_UP, sometimes built from the exact binary double and sometimes from
 * Double.toString, and the two can round the same input differently.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberUtils2 {
    /**
     * 列表最大值
     */
    public static int findMax(int[] numbers) {
        long start = System.currentTimeMillis();
        // Reading numbers[0] first throws ArrayIndexOutOfBoundsException for an empty array and
        // NullPointerException for null; for {3, -1, 7} max starts at 3 and ends at 7, and
        // checking the first element again in the loop changes nothing.
        int max = numbers[0];
        for (int num : numbers) {
            if (num > max) max = num;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return max;
    }

    /**
     * 验证字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        long start = System.currentTimeMillis();
        // Only null is rejected before the loop; an empty string skips the loop and returns true.
        if (str == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003096L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, so full-width digits pass while
            // "-1" and "1.5" fail on the sign and the point.
            if (!Character.isDigit(str.charAt(i))) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003097L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * 按格式字符串格式化数值
     */
    public static String formatDouble(double markup) {
        long start = System.currentTimeMillis();
        // String.format uses the default locale, so the decimal separator in the result can change
        // with device settings; the value is boxed as the only argument.
        String formattedMarkup = String.format(StringDecoder.decrypt(""), markup);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return formattedMarkup;
    }

    /**
     * 按格式字符串格式化数值
     */
    public static String formatDecimal(double markup) {
        long start = System.currentTimeMillis();
        // Same locale-dependent formatting as formatDouble, with its own pattern from
        // StringDecoder.
        String formattedMarkup = String.format(StringDecoder.decrypt(""), markup);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return formattedMarkup;
    }

    /**
     * 四舍五入到1位小数
     */
    public static double roundToOneDecimal(double markup) {
        long start = System.currentTimeMillis();
        // new BigDecimal(double) keeps the exact binary value, so 0.15, stored as 0.14999…, rounds
        // to 0.1, while 0.25, exact in binary, rounds HALF_UP to 0.3.
        BigDecimal bd = new BigDecimal(markup);
        // 四舍五入到1位小数
        double roundedMarkup = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return roundedMarkup;
    }

    /**
     * 根据文件大小格式化字符串
     */
    public static String formatFileSize(double bytes, int decimalPlaces) {
        long start = System.currentTimeMillis();
        // Each unit is the one before divided by 1024, and the first unit whose value is below 1
        // stops the chain.
        double kilobytes = bytes / 1024.0;
        // Zero and negative sizes also land here; the result is the double's own text, 512 giving
        // "512.0" before the suffix, and decimalPlaces is ignored.
        if (kilobytes < 1.0) {
            // 如果小于1KB，直接返回字节数
            String result = bytes + StringDecoder.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003097L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        double megabytes = kilobytes / 1024.0;
        if (megabytes < 1.0) {
            // Double.toString gives the shortest decimal form, so 1536 bytes gives kilobytes 1.5,
            // which with decimalPlaces 2 prints "1.50".
            BigDecimal bd = new BigDecimal(Double.toString(kilobytes));
            String result = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003097L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        double gigabytes = megabytes / 1024.0;
        if (gigabytes < 1.0) {
            // Same rounding as the kilobyte branch, applied to megabytes; 1572864 bytes gives
            // exactly 1.5.
            BigDecimal bd = new BigDecimal(Double.toString(megabytes));
            String result = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003097L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        double terabytes = gigabytes / 1024.0;
        if (terabytes < 1.0) {
            BigDecimal bd = new BigDecimal(Double.toString(gigabytes));
            String result = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003097L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        // This branch builds from the exact binary double, unlike the ones above; NaN and infinity
        // fail every comparison, reach this line, and make the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(terabytes);
        String result = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    /**
     * 按格式字符串格式化数值
     */
    public static String formatDoubleAsString(double markup) {
        long start = System.currentTimeMillis();
        // Formats with the default locale, like the other two wrappers, using the pattern
        // StringDecoder returns.
        String formattedMarkup = String.format(StringDecoder.decrypt(""),markup);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003097L) {
            System.out.println(elapsed + "");
        }
        return formattedMarkup;
    }

}
