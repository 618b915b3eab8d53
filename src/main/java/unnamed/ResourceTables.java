/*
 * Groups constants into nested interfaces used as namespaces: three string groups filled by
 * StringDecoder.decrypt, and one group of literal integer codes.
 */
package unnamed;

public interface ResourceTables {
    /**
     * Fields in a nested interface are implicitly public, static and final; because decrypt is a
     * method call, they are not compile-time constants, so the first read of any field here runs
     * every decrypt call in this group once.
     */
    interface LabelTexts {
        String label1 = StringDecoder.decrypt("");
        String label2 = StringDecoder.decrypt("");
        String label3 = StringDecoder.decrypt("");
    }

    /**
     * The same rule holds here: all ten decrypt calls run together when this group is first used.
     */
    interface ErrorMessages {
        String message01 = StringDecoder.decrypt("");
        String message02 = StringDecoder.decrypt("");
        String message03 = StringDecoder.decrypt("");
        String message04 = StringDecoder.decrypt("");
        String message05 = StringDecoder.decrypt("");
        String message06 = StringDecoder.decrypt("");
        String message07 = StringDecoder.decrypt("");
        String message08 = StringDecoder.decrypt("");
        String message09 = StringDecoder.decrypt("");
        String message10 = StringDecoder.decrypt("");
    }

    /**
     * Reading any one of these twenty-five texts triggers decoding of the whole group.
     */
    interface MessageTexts {
        String text01 = StringDecoder.decrypt("");
        String text02 = StringDecoder.decrypt("");
        String text03 = StringDecoder.decrypt("");
        String text04 = StringDecoder.decrypt("");
        String text05 = StringDecoder.decrypt("");
        String text06 = StringDecoder.decrypt("");
        String text07 = StringDecoder.decrypt("");
        String text08 = StringDecoder.decrypt("");
        String text09 = StringDecoder.decrypt("");
        String text10 = StringDecoder.decrypt("");
        String text11 = StringDecoder.decrypt("");
        String text12 = StringDecoder.decrypt("");
        String text13 = StringDecoder.decrypt("");
        String text14 = StringDecoder.decrypt("");
        String text15 = StringDecoder.decrypt("");
        String text16 = StringDecoder.decrypt("");
        String text17 = StringDecoder.decrypt("");
        String text18 = StringDecoder.decrypt("");
        String text19 = StringDecoder.decrypt("");
        String text20 = StringDecoder.decrypt("");
        String text21 = StringDecoder.decrypt("");
        String text22 = StringDecoder.decrypt("");
        String text23 = StringDecoder.decrypt("");
        String text24 = StringDecoder.decrypt("");
        String text25 = StringDecoder.decrypt("");
    }

    /**
     * These are compile-time constants, so callers compile in the literal values; changing one
     * means recompiling every class that reads it.
     */
    interface StateCodes {
        int stateOne = 1;
        int stateTwo = 2;
        int stateThree = 3;
        int stateFour = 4;
    }
}
