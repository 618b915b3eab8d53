/*
 * Holds three decoded string constants, exposed to Java as plain static fields through @JvmField.
 */
package unnamed

/**
 * 字符串常量
 */
object KeyConstants {

    @JvmField
    val keyConstant01 = StringDecoder.decrypt("")

    @JvmField
    val keyConstant02 = StringDecoder.decrypt("")

    @JvmField
    val keyConstant03 = StringDecoder.decrypt("")
}
