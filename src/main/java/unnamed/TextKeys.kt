/*
 * Holds 42 string constants, each produced by StringDecoder.decrypt when the object is first
 * loaded, so every decode runs once, in declaration order, before any key can be read. @JvmField
 * turns each one into a plain static field, so Java callers read TextKeys.textKey01 directly
 * instead of going through INSTANCE and a getter.
 */
package unnamed

object TextKeys {
    /**
     * If any decrypt call throws during loading, the whole object fails to initialize. The first
     * access then raises ExceptionInInitializerError, and every later access raises
     * NoClassDefFoundError, so no key is usable.
     */
    @JvmField val textKey01 = StringDecoder.decrypt("")

    @JvmField val textKey02 = StringDecoder.decrypt("")
    @JvmField val textKey03 = StringDecoder.decrypt("")
    @JvmField val textKey04 = StringDecoder.decrypt("")
    @JvmField val textKey05 = StringDecoder.decrypt("")
    @JvmField val textKey06 = StringDecoder.decrypt("")
    @JvmField val textKey07 = StringDecoder.decrypt("")
    @JvmField val textKey08 = StringDecoder.decrypt("")
    @JvmField val textKey09 = StringDecoder.decrypt("")
    @JvmField val textKey10 = StringDecoder.decrypt("")

    @JvmField val textKey11 = StringDecoder.decrypt("")
    @JvmField val textKey12 = StringDecoder.decrypt("")
    @JvmField val textKey13 = StringDecoder.decrypt("")
    @JvmField val textKey14 = StringDecoder.decrypt("")
    @JvmField val textKey15 = StringDecoder.decrypt("")
    @JvmField val textKey16 = StringDecoder.decrypt("")
    @JvmField val textKey17 = StringDecoder.decrypt("")
    @JvmField val textKey18 = StringDecoder.decrypt("")
    @JvmField val textKey19 = StringDecoder.decrypt("")
    @JvmField val textKey20 = StringDecoder.decrypt("")

    @JvmField val textKey21 = StringDecoder.decrypt("")
    @JvmField val textKey22 = StringDecoder.decrypt("")
    @JvmField val textKey23 = StringDecoder.decrypt("")
    @JvmField val textKey24 = StringDecoder.decrypt("")
    @JvmField val textKey25 = StringDecoder.decrypt("")
    @JvmField val textKey26 = StringDecoder.decrypt("")
    @JvmField val textKey27 = StringDecoder.decrypt("")
    @JvmField val textKey28 = StringDecoder.decrypt("")
    @JvmField val textKey29 = StringDecoder.decrypt("")
    @JvmField val textKey30 = StringDecoder.decrypt("")

    @JvmField val textKey31 = StringDecoder.decrypt("")
    @JvmField val textKey32 = StringDecoder.decrypt("")
    @JvmField val textKey33 = StringDecoder.decrypt("")
    @JvmField val textKey34 = StringDecoder.decrypt("")
    @JvmField val textKey35 = StringDecoder.decrypt("")
    @JvmField val textKey36 = StringDecoder.decrypt("")
    @JvmField val textKey37 = StringDecoder.decrypt("")
    @JvmField val textKey38 = StringDecoder.decrypt("")
    @JvmField val textKey39 = StringDecoder.decrypt("")
    @JvmField val textKey40 = StringDecoder.decrypt("")


    /**
     * Every key is a val, so after initialization none of the values can change.
     */
    @JvmField val textKey41 = StringDecoder.decrypt("")
    @JvmField val textKey42 = StringDecoder.decrypt("")

}
