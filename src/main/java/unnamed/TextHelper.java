/*
 * Turns a possibly null text into a non-null one, null becoming the empty string.
 */
package unnamed;

/** Null-safe text. */
public class TextHelper {

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
