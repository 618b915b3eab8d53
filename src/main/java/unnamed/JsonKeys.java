/*
 * Holds one key string, decoded once when the interface is first initialized.
 */
package unnamed;

public interface JsonKeys {

    String key = StringDecoder.decrypt("");
}
