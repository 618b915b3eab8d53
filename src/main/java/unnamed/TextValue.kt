/*
 * Holds text; toString returns a decoded prefix, the text, then ")".
 */
package unnamed

data class TextValue(var text:String = "") {
    override fun toString(): String {
        return StringDecoder.decode("")+text+")"
    }

}
