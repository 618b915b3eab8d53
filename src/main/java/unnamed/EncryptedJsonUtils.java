package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given, through {@link StringDecryptor}. */
public class EncryptedJsonUtils {
    public static String decryptValue(String value) {
        return StringDecryptor.decrypt(value);
    }
}
