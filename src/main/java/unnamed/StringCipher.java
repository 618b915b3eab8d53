package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given. */
public class StringCipher {
    public static String decrypt(String value) {
        return StringDecryptor.decrypt(value);
    }
}
