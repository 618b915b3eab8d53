/*
 * Declares fifteen shared string constants as implicitly public static final interface fields.
 * Each value comes from a StringDecoder.decrypt call rather than a literal, so none is a
 * compile-time constant, and all are computed once when the interface is first initialized.
 */
package unnamed;

public interface StringConstants {

    String constant01 = StringDecoder.decrypt("");

    String constant02 = StringDecoder.decrypt("");

    String constant03 = StringDecoder.decrypt("");

    String constant04 = StringDecoder.decrypt("");

    String constant05 = StringDecoder.decrypt("");

    String constant06 = StringDecoder.decrypt("");

    String constant07 = StringDecoder.decrypt("");

    String constant08 = StringDecoder.decrypt("");

    String constant09 = StringDecoder.decrypt("");

    String constant10 = StringDecoder.decrypt("");

    String constant11 = StringDecoder.decrypt("");

    String constant12 = StringDecoder.decrypt("");

    String constant13 = StringDecoder.decrypt("");

    String constant14 = StringDecoder.decrypt("");

    String constant15 = StringDecoder.decrypt("");
}
