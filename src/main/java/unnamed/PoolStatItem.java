/*
 * Holds a fixed label, a mutable ratio and an AdInfo2 config, beside four string constants that
 * StringDecoder.decrypt produces when the class is initialized.
 */
package unnamed;

public class PoolStatItem {
    public final String label;
    public double ratio;
    public AdInfo2 config;

    public static final String KEY_1 = StringDecoder.decrypt("");
    public static final String KEY_2 = StringDecoder.decrypt("");
    public static final String KEY_3 = StringDecoder.decrypt("");
    public static final String KEY_4 = StringDecoder.decrypt("");

    public PoolStatItem(String label) {
        this.label = label;
    }
}
