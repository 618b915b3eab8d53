package unnamed;

/** The app's string decoder: every form hands back the string it is given, through {@link StringDecryptor}. */
public class StringDecoder {
    public static String decrypt(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String decode(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String decryptRaw(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String getString(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String cipher(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String checkNickName(String value) {
        return StringDecryptor.decrypt(value);
    }

    public static String 加密字符串(String value) {
        return StringDecryptor.decrypt(value);
    }
}
