package unnamed;

/** A sibling of {@link StringDecoder}: hands back the string it is given. */
public class mh2 {
    public static String 想想想想畅转转玩玩转(String value) {
        return StringDecryptor.decrypt(value);
    }
}
