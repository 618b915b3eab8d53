/*
 * Adds no state or behaviour; it only names a NamedCode subtype for ad errors.
 */
package unnamed;

/**
 * 广告错误：错误码与描述。
 */
public class AdError2 extends NamedCode {

    public AdError2(int code, String name) {
        super(code, name);
    }
}
