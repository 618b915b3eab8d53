/*
 * Groups named constants into nested interfaces, each its own namespace, so the repeated names
 * CODE_ONE, CODE_TWO and so on are told apart by qualifying them, as in IntCodesA.CODE_ONE versus
 * IntCodesB.CODE_ONE. The StringKeys groups get their values at run time from
 * StringDecoder.decrypt, while the IntCodes groups hold integer literals. There are no methods;
 * the only shared state is these implicitly public static final fields. The only order that
 * matters is JVM initialization: the outer interface and each nested interface are initialized
 * separately, each the first time one of its own non-constant fields is read.
 */
package unnamed;

import java.io.File;

public interface PathConstants {
    /**
     * Reading any field here initializes the whole nested interface, running its decrypt calls in
     * declaration order; an exception thrown by decrypt surfaces as ExceptionInInitializerError,
     * and later uses of the interface then fail with NoClassDefFoundError.
     */
    interface StringKeysA {
        /**
         * A method call is not a compile-time constant, so callers read this field at run time
         * instead of inlining it, and it cannot be used as a switch case label.
         */
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
    }

    interface StringKeysB {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
    }

    interface StringKeysC {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
        String CODE_THREE = StringDecoder.decrypt("");
        String CODE_FOUR = StringDecoder.decrypt("");
    }

    interface StringKeysD {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
        String CODE_THREE = StringDecoder.decrypt("");
    }

    interface StringKeysE {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
    }

    /**
     * The largest string group: the first read of any one of these fields runs all twenty-seven
     * decrypt calls at once.
     */
    interface StringKeysF {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
        @Deprecated
        String CODE_THREE = StringDecoder.decrypt("");
        String CODE_FOUR = StringDecoder.decrypt("");
        String CODE_FIVE = StringDecoder.decrypt("");
        String CODE_SIX = StringDecoder.decrypt("");
        String CODE_SEVEN = StringDecoder.decrypt("");
        String CODE_EIGHT = StringDecoder.decrypt("");
        String CODE_NINE = StringDecoder.decrypt("");
        String CODE_TEN = StringDecoder.decrypt("");
        String CODE_ELEVEN = StringDecoder.decrypt("");
        String CODE_TWELVE = StringDecoder.decrypt("");
        String CODE_THIRTEEN = StringDecoder.decrypt("");
        String CODE_FOURTEEN = StringDecoder.decrypt("");
        String CODE_FIFTEEN = StringDecoder.decrypt("");
        String CODE_SIXTEEN = StringDecoder.decrypt("");
        String CODE_SEVENTEEN = StringDecoder.decrypt("");
        String CODE_EIGHTEEN = StringDecoder.decrypt("");
        String CODE_NINETEEN = StringDecoder.decrypt("");
        String CODE_TWENTY = StringDecoder.decrypt("");
        String CODE_TWENTY_ONE = StringDecoder.decrypt("");
        String CODE_TWENTY_TWO = StringDecoder.decrypt("");
        String CODE_TWENTY_THREE = StringDecoder.decrypt("");
        String CODE_TWENTY_FOUR = StringDecoder.decrypt("");
        String CODE_TWENTY_FIVE = StringDecoder.decrypt("");
        String CODE_TWENTY_SIX = StringDecoder.decrypt("");
        String CODE_TWENTY_SEVEN = StringDecoder.decrypt("");
    }

    interface StringKeysG {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
    }

    /**
     * Eighteen decrypt calls here run together on first use of any field, independently of the
     * other StringKeys groups.
     */
    interface StringKeysH {
        String CODE_ONE = StringDecoder.decrypt("");
        String CODE_TWO = StringDecoder.decrypt("");
        String CODE_THREE = StringDecoder.decrypt("");
        String CODE_FOUR = StringDecoder.decrypt("");
        String CODE_FIVE = StringDecoder.decrypt("");
        String CODE_SIX = StringDecoder.decrypt("");
        String CODE_SEVEN = StringDecoder.decrypt("");
        String CODE_EIGHT = StringDecoder.decrypt("");
        String CODE_NINE = StringDecoder.decrypt("");
        String CODE_TEN = StringDecoder.decrypt("");
        String CODE_ELEVEN = StringDecoder.decrypt("");
        String CODE_TWELVE = StringDecoder.decrypt("");
        String CODE_THIRTEEN = StringDecoder.decrypt("");
        String CODE_FOURTEEN = StringDecoder.decrypt("");
        String CODE_FIFTEEN = StringDecoder.decrypt("");
        String CODE_SIXTEEN = StringDecoder.decrypt("");
        String CODE_SEVENTEEN = StringDecoder.decrypt("");
        String CODE_EIGHTEEN = StringDecoder.decrypt("");
    }

    /**
     * Literal int initializers make these compile-time constants that javac copies into each using
     * class, so changing a value only takes effect after every user is recompiled.
     */
    interface IntCodesA {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }

    interface IntCodesB {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
    }

    interface IntCodesC {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }

    interface IntCodesD {
        int CODE_ONE = 1;
    }

    interface IntCodesE {
        int CODE_ONE = 1;

        int CODE_TWO = 2;

        int CODE_THREE = 3;
    }

    /**
     * Values step by one up to CODE_SIX = 6, then CODE_SEVEN jumps to 9, leaving 7 and 8 unnamed
     * in this group.
     */
    interface IntCodesF {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
        int CODE_SEVEN = 9;
    }

    /**
     * Declaration order differs from value order: CODE_SIX = 12 is declared before CODE_FOUR = 4
     * and CODE_FIVE = 8, so reordering lines changes no value.
     */
    interface IntCodesG {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_SIX = 12;
        int CODE_FOUR = 4;
        int CODE_FIVE = 8;
    }

    /**
     * Values 1 to 6 map to their own numbers except that CODE_SIX is 6 while CODE_SEVEN skips
     * ahead to 12.
     */
    interface IntCodesH {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_SIX = 6;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SEVEN = 12;
    }

    /**
     * Value order again differs from name order: CODE_SEVEN = 8, CODE_FIVE = 9 and CODE_SIX = 10.
     */
    interface IntCodesI {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_SIX = 10;
        int CODE_FOUR = 4;
        int CODE_FIVE = 9;
        int CODE_SEVEN = 8;
    }

    /**
     * The values double rather than step by one, so each has a single distinct bit set.
     */
    interface IntCodesJ {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 4;
    }

    /**
     * In binary, CODE_FIVE = 9 is 8 plus 1 and CODE_SIX = 12 is 8 plus 4, so a bit test such as (v
     * & 8) != 0 is true for CODE_FOUR, CODE_FIVE and CODE_SIX alike.
     */
    interface IntCodesK {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 4;
        int CODE_FOUR = 8;
        int CODE_FIVE = 9;
        int CODE_SIX = 12;
    }

    /**
     * CODE_TWO = -1 is the only negative value among the int groups, and it is deprecated; the
     * rest run 1 to 6 in a mixed name order.
     */
    interface IntCodesL {
        int CODE_ONE = 1;
        @Deprecated
        int CODE_TWO = -1;
        int CODE_THREE = 5;
        int CODE_FOUR = 2;
        int CODE_FIVE = 4;
        int CODE_SIX = 6;
        int CODE_SEVEN = 3;
    }

    /**
     * The values 1, 2, 4, 5, 8, 9 and 12 are all distinct, so each name still maps to exactly one
     * value.
     */
    interface IntCodesAM {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 4;
        int CODE_FOUR = 5;
        int CODE_FIVE = 8;
        int CODE_SIX = 9;
        int CODE_SEVEN = 12;
    }

    interface IntCodesN {
        int CODE_ONE = 1;
        int CODE_TWO = 6;
        int CODE_THREE = 8;
    }

    /**
     * Same three values as IntCodesJ, so an int alone cannot show which of the two groups it came
     * from.
     */
    interface IntCodesAL {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 4;
    }

    interface IntCodesO {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
        int CODE_SEVEN = 7;
    }

    interface IntCodesP {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    /**
     * CODE_ONE = 0 equals Java's default for an unassigned int field or array element, so such a
     * value reads as CODE_ONE.
     */
    interface IntCodesR {
        int CODE_ONE = 0;
        int CODE_TWO = 1;
    }

    interface IntCodesS {
        int CODE_ONE = 1;
        int CODE_TWO = 3;
        int CODE_THREE = 4;
        int CODE_FOUR = 5;
        int CODE_FIVE = 6;
        int CODE_SIX = 8;
    }

    interface IntCodesT {
        int CODE_ONE = 1;
    }

    interface IntCodesU {
        int CODE_ONE = 1;
    }

    interface IntCodesV {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    interface IntCodesW {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
        int CODE_SEVEN = 7;
    }

    interface IntCodesX {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    interface IntCodesY {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
    }

    interface IntCodesZ {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    interface IntCodesAA {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
        int CODE_SEVEN = 7;
        int CODE_EIGHT = 9;
        int CODE_NINE = 10;
        int CODE_TEN = 11;
        int CODE_ELEVEN = 12;
        int CODE_TWELVE = 13;
    }

    interface IntCodesAB {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }

    interface IntCodesAC {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 7;
        int CODE_SEVEN = 6;
    }

    interface IntCodesAD {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
    }

    interface IntCodesAE {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
    }

    interface IntCodesAF {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
    }

    interface IntCodesAG {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }

    interface IntCodesAH {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
    }

    interface IntCodesAI {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
    }

    /**
     * CODE_FIVE (deprecated) and CODE_SIX are both 5, so a comparison against this group cannot
     * tell them apart, and the two cannot both be case labels in one switch.
     */
    interface IntCodesAJ {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        @Deprecated
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        @Deprecated
        int CODE_FIVE = 5;
        int CODE_SIX = 5;
        int CODE_SEVEN = 6;
        @Deprecated
        int CODE_EIGHT = 7;
        int CODE_NINE = 8;
        int CODE_TEN = 9;
        int CODE_ELEVEN = 10;
        int CODE_TWELVE = 11;
    }

    /**
     * Numbering starts at 2, and the deprecated CODE_THREE = 9 sits between values 3 and 4 in
     * declaration order; 16 and 17 are unnamed before CODE_FIFTEEN = 18.
     */
    interface IntCodesAK {
        int CODE_ONE = 2;
        int CODE_TWO = 3;
        @Deprecated
        int CODE_THREE = 9;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
        @Deprecated
        int CODE_SEVEN = 7;
        int CODE_EIGHT = 8;
        int CODE_NINE = 10;
        int CODE_TEN = 11;
        int CODE_ELEVEN = 12;
        int CODE_TWELVE = 13;
        int CODE_THIRTEEN = 14;
        int CODE_FOURTEEN = 15;
        int CODE_FIFTEEN = 18;
    }

    /**
     * Values are not in name order: CODE_SEVEN = 22 lies between 7 and 8, and CODE_SIXTEEN = 26
     * comes before CODE_SEVENTEEN = 25.
     */
    interface IntCodesAN {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 4;
        int CODE_FOUR = 5;
        int CODE_FIVE = 6;
        int CODE_SIX = 7;
        int CODE_SEVEN = 22;
        int CODE_EIGHT = 8;
        int CODE_NINE = 12;
        int CODE_TEN = 15;
        int CODE_ELEVEN = 16;
        int CODE_TWELVE = 17;
        int CODE_THIRTEEN = 20;
        int CODE_FOURTEEN = 21;
        int CODE_FIFTEEN = 23;
        int CODE_SIXTEEN = 26;
        int CODE_SEVENTEEN = 25;
        int CODE_EIGHTEEN = 27;
        int CODE_NINETEEN = 29;
    }

    /**
     * Starts at 3 with 4 unnamed; CODE_SIX = 22 and CODE_TWELVE = 23 stand apart from the run 5 to
     * 13.
     */
    interface IntCodesAO {
        int CODE_ONE = 3;
        int CODE_TWO = 5;
        int CODE_THREE = 6;
        int CODE_FOUR = 7;
        int CODE_FIVE = 8;
        int CODE_SIX = 22;
        int CODE_SEVEN = 9;
        int CODE_EIGHT = 10;
        int CODE_NINE = 11;
        int CODE_TEN = 12;
        int CODE_ELEVEN = 13;
        int CODE_TWELVE = 23;
    }

    /**
     * These outer fields are initialized when PathConstants itself is first used, which does not
     * initialize any nested interface, and vice versa.
     */
    String emptyDecodedA = StringDecoder.decrypt("");
    /**
     * File.separator is "/" on Unix-like systems and "\" on Windows; it is read from the running
     * platform, so this copy is also set at initialization and is not inlined into callers.
     */
    String separator = File.separator;
    String emptyDecodedB = StringDecoder.decrypt("");
}
