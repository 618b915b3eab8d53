/*
 * Holds one shared text value, decoded by StringDecoder when the object is first loaded.
 */
package unnamed

object AppConstants {
    @JvmField
    public val text:String= StringDecoder.decrypt("")
}
