package unnamed

/**
 * 定义一个数据类 IntHolder2，用于封装一个整数值。
 */
data class IntHolder2(var type: Int = 0) {
    /**
     * 比较当前对象与另一个对象是否相等。
     * @param other 要比较的对象。
     * @return 如果两个对象的整数值相等，则返回 true；否则返回 false。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntHolder2) return false

        return type == other.type
    }

    /**
     * 根据整数值计算哈希码。
     * @return 当前对象的哈希码。
     */
    override fun hashCode(): Int {
        return type
    }

    /**
     * 将当前对象转换为字符串。
     * @return 包含当前整数值的字符串表示。
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type + ")"
    }
}
