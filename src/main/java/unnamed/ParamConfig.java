package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given, through {@link StringDecryptor}. */
public class ParamConfig {
    public static String get(String value) {
        return StringDecryptor.decrypt(value);
    }
}
