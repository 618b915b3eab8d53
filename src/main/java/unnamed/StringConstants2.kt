/*
 * Decodes a fixed set of text constants through StringDecoder.decrypt once, when StringConstants2
 * is first used, and keeps them as final fields. All but one carry @JvmField, so Java callers read
 * them as static fields. The numbers in the names do not follow declaration order, so refer to
 * each field only by its exact name.
 */
package unnamed

/**
 * 字符串常量
 */
object StringConstants2 {

    @JvmField
    val textConstant01 = StringDecoder.decrypt("")
    @JvmField
    val textConstant02 = StringDecoder.decrypt("")
    @JvmField
    val textConstant03 = StringDecoder.decrypt("")
    @JvmField
    val textConstant45 = StringDecoder.decrypt("")
    @JvmField
    val textConstant05 = StringDecoder.decrypt("")
    @JvmField
    val textConstant06 = StringDecoder.decrypt("")
    private val textConstant46 = StringDecoder.decrypt("")
    @JvmField
    val textConstant08 = StringDecoder.decrypt("")
    @JvmField
    val textConstant09 = StringDecoder.decrypt("")
    @JvmField
    val textConstant10 = StringDecoder.decrypt("")
    @JvmField
    val textConstant11 = StringDecoder.decrypt("")
    @JvmField
    val textConstant12 = StringDecoder.decrypt("")
    @JvmField
    val textConstant13 = StringDecoder.decrypt("")
    @JvmField
    val textConstant14 = StringDecoder.decrypt("")

    /**
     * Initializers run top to bottom in declaration order while the object initializes. If any
     * decrypt call throws, the whole object fails to initialize and every later access to
     * StringConstants2 fails too.
     */
    @JvmField
    val textConstant15 = StringDecoder.decrypt("")
    @JvmField
    val textConstant16 = StringDecoder.decrypt("")
    @JvmField
    val textConstant17 = StringDecoder.decrypt("")
    @JvmField
    val textConstant18 = StringDecoder.decrypt("")
    @JvmField
    val textConstant19 = StringDecoder.decrypt("")
    @JvmField
    val textConstant20 = StringDecoder.decrypt("")
    @JvmField
    val textConstant21 = StringDecoder.decrypt("")
    @JvmField
    val textConstant22 = StringDecoder.decrypt("")
    @JvmField
    val textConstant23 = StringDecoder.decrypt("")
    @JvmField
    val textConstant24 = StringDecoder.decrypt("")

    @JvmField
    val textConstant25 = StringDecoder.decrypt("")
    @JvmField
    val textConstant26 = StringDecoder.decrypt("")
    @JvmField
    val textConstant27 = StringDecoder.decrypt("")
    @JvmField
    val textConstant28 = StringDecoder.decrypt("")
    @JvmField
    val textConstant29 = StringDecoder.decrypt("")
    @JvmField
    val textConstant30 = StringDecoder.decrypt("")
    @JvmField
    val textConstant31 = StringDecoder.decrypt("")

    @JvmField
    val textConstant32 = StringDecoder.decrypt("")
    @JvmField
    val textConstant33 = StringDecoder.decrypt("")
    @JvmField
    val textConstant34 = StringDecoder.decrypt("")
    @JvmField
    val textConstant35 = StringDecoder.decrypt("")
    @JvmField
    val textConstant36 = StringDecoder.decrypt("")
    @JvmField
    val textConstant37 = StringDecoder.decrypt("")
    @JvmField
    val textConstant38 = StringDecoder.decrypt("")

    @JvmField
    val textConstant39 = StringDecoder.decrypt("")
    @JvmField
    val textConstant40 = StringDecoder.decrypt("")
    @JvmField
    val textConstant41 = StringDecoder.decrypt("")
    @JvmField
    val textConstant42 = StringDecoder.decrypt("")
    @JvmField
    val textConstant43 = StringDecoder.decrypt("")
    /**
     * After the last initializer the values are fixed, and later reads never call decrypt again.
     */
    @JvmField
    val textConstant44 = StringDecoder.decrypt("")

}
