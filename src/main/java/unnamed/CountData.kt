/*
 * Holds a mutable count and prints it between a decoded prefix and ")".
 */
package unnamed

data class CountData(var count: Int) {

    override fun toString(): String {
        return  StringDecoder.decrypt("")+count+")"
    }
}
