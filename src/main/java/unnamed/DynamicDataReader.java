package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given, through {@link StringDecryptor}. */
public class DynamicDataReader {
    public static String read(String value) {
        return StringDecryptor.decrypt(value);
    }
}
