package unnamed

/**
 * 整数包装类，用于封装一个整数值。
 */
data class IntBox2(var tag: Int = 0) {
    /**
     * 比较当前对象与指定对象的整数值是否相等。
     * @param other 要比较的对象。
     * @return 如果两个对象的整数值相等，则返回true；否则返回false。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntBox2) return false

        return tag == other.tag
    }

    /**
     * 根据整数值计算当前对象的哈希码。
     * @return 当前对象的哈希码。
     */
    override fun hashCode(): Int {
        return tag
    }

    /**
     * 将当前对象转换为字符串。
     * @return 包含当前整数值的字符串表示。
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tag + ")"
    }
}
