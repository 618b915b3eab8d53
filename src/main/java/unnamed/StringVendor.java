package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given. */
public class StringVendor {
    public static String apply(String value) {
        return StringDecryptor.decrypt(value);
    }
}
