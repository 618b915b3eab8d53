/*
 * Wraps one mutable tag string. Equality and hashing use only tag, and toString appends tag after
 * a decoded prefix and closes with a parenthesis.
 */
package unnamed

data class Tag3(var tag: String = "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag3) return false

        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
       return StringDecoder.decrypt("").plus(tag).plus(")")
    }
}
