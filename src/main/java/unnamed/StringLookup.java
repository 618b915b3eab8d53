package unnamed;

/** Looks up a string by its index key. The code's strings are not hidden here: the key is the string itself. */
public class StringLookup {
    public static String lookup(String indexKey) {
        return indexKey;
    }
}
