/*
 * Keeps process-wide boolean flags per ConfigKey in one shared mutable map; isEnabled treats an
 * absent key as false.
 */
package unnamed

object ConfigCache {
    @JvmField
    val cache = mutableMapOf<ConfigKey, Boolean>()

    /**
     * @param config ConfigKey
     */
    @JvmStatic
    fun isEnabled(config: ConfigKey) = cache[config] ?: false


    /**
     * 返回key对应的值；key不存在时写入true并返回Unit
     * @param config ConfigKey
     */
    @JvmStatic
    fun getOrCreate(config: ConfigKey) = cache[config] ?: run {
        cache[config] = true
    }
}
