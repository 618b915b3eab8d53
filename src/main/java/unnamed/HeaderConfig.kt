/*
 * Holds one process-wide HeaderBuilder; configure must run before builder is read, or lateinit
 * throws.
 */
package unnamed

import org.json.JSONObject

object HeaderConfig {
    lateinit var builder: HeaderBuilder
    
    interface HeaderBuilder {
        fun getHeaders(): JSONObject?
    }
    
    fun configure(builder: HeaderBuilder) {
        this.builder = builder
    }
    
}
