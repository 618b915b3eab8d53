/*
 * Groups string constants into a top-level interface and two nested interfaces, each value
 * produced by StringDecoder.decrypt when its interface is first initialized; holders read them as
 * shared keys.
 */
package unnamed;

public interface AdPrefsKeys {
    /**
     * Interface fields are implicitly public, static and final, so each decode runs once per class
     * load and every reader shares the result.
     */
    String primaryKey = StringDecoder.decrypt("");
    String secondaryKey = StringDecoder.decrypt("");

    interface GroupOneKeys {
        String groupOneKey = StringDecoder.decrypt("");
    }

    /**
     * Twenty-seven numbered constants, each set by its own call to StringDecoder.decrypt; the
     * numbering is the only order among them, and nothing here ties one to another.
     */
    interface GroupTwoKeys {
        String configKey01 = StringDecoder.decrypt("");
        String configKey02 = StringDecoder.decrypt("");
        String configKey03 = StringDecoder.decrypt("");
        String configKey04 = StringDecoder.decrypt("");
        String configKey05 = StringDecoder.decrypt("");
        String configKey06 = StringDecoder.decrypt("");
        String configKey07 = StringDecoder.decrypt("");
        String configKey08 = StringDecoder.decrypt("");
        String configKey09 = StringDecoder.decrypt("");
        String configKey10 = StringDecoder.decrypt("");
        String configKey11 = StringDecoder.decrypt("");
        String configKey12 = StringDecoder.decrypt("");
        String configKey13 = StringDecoder.decrypt("");
        String configKey14 = StringDecoder.decrypt("");
        String configKey15 = StringDecoder.decrypt("");
        String configKey16 = StringDecoder.decrypt("");
        String configKey17 = StringDecoder.decrypt("");
        String configKey18 = StringDecoder.decrypt("");
        String configKey19 = StringDecoder.decrypt("");
        String configKey20 = StringDecoder.decrypt("");
        String configKey21 = StringDecoder.decrypt("");
        String configKey22 = StringDecoder.decrypt("");
        String configKey23 = StringDecoder.decrypt("");
        String configKey24 = StringDecoder.decrypt("");
        String configKey25 = StringDecoder.decrypt("");
        String configKey26 = StringDecoder.decrypt("");
        String configKey27 = StringDecoder.decrypt("");
    }
}
