/*
 * Holds eight string constants, each produced by StringDecoder.decrypt when the interface is first
 * initialised.
 */
package unnamed;

public interface SdkKeys {
    String KEY_1 = StringDecoder.decrypt("");
    String KEY_2 = StringDecoder.decrypt("");
    String KEY_3 = StringDecoder.decrypt("");
    String KEY_4 = StringDecoder.decrypt("");
    String KEY_5 = StringDecoder.decrypt("");
    String KEY_6 = StringDecoder.decrypt("");
    String KEY_7 = StringDecoder.decrypt("");
    String KEY_8 = StringDecoder.decrypt("");
}
