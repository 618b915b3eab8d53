/*
 * Holds prefKey, exposed to Java as a plain static field through JvmField.
 */
package unnamed

object PetConstants {
    @JvmField
    val prefKey: String = StringDecoder.decrypt("")
}
