/*
 * Holds one editable text label; toString wraps it between a decoded prefix and ")".
 */
package unnamed

/**
 * 标签对象。
 */
data class Tag2(
    var text: String = ""
) {
    override fun toString(): String {
        return StringDecoder.decrypt("") + text + ")"
    }
}
