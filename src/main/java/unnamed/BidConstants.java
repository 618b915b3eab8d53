/*
 * Two public string constants, each decoded once when the class loads.
 */
package unnamed;

public class BidConstants {

    public static final String defaultKey = StringDecoder.decrypt("");

    public static final String defaultValue = StringDecoder.decrypt("");
}
