package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given. */
public class StringCodec {
    public static String decode(String value) {
        return StringDecryptor.decrypt(value);
    }
}
