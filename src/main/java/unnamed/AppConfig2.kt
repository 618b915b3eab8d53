/*
 * Holds app settings for network mode, a product id, a prefix and a key/secret pair. The Factory's
 * create builds one by passing a mutable Builder to a caller-supplied block and then calling
 * build.
 */
package unnamed

class AppConfig2(
    val netMode: Int,
    val prdId: String,
    val prefix: String,
    val umengAppKey: String,
    val umengAppSecret: String,
) {
    companion object Factory {
        /**
         * The block sets fields on the builder, and any setter it skips leaves that field at its
         * default.
         */
        fun create(block: (Builder) -> Unit): AppConfig2 {
            val builder = Builder()
            block(builder)
            return builder.build()
        }
    }

    class Builder {
        /**
         * Network mode defaults to 1, so an empty create block still builds a config with mode 1.
         */
        private var netMode: Int = 1
        private var prdId: String = ""
        private var prefix: String = ""
        private var umengAppKey: String = ""
        private var umengAppSecret: String = ""

        /**
         * Each setter returns the same Builder through apply, so calls can be chained.
         */
        fun setNetMode(netMode: Int) = apply { this.netMode = netMode }
        fun setPrdId(prdId: String) = apply { this.prdId = prdId }
        fun setPrefix(prefix: String) = apply { this.prefix = prefix }
        fun setUmengAppKey(umengAppKey: String) = apply { this.umengAppKey = umengAppKey }
        fun setUmengAppSecret(umengAppSecret: String) = apply { this.umengAppSecret = umengAppSecret }

        fun build(): AppConfig2 {
            return AppConfig2(
                netMode = netMode,
                prdId = prdId,
                prefix = prefix,
                umengAppKey = umengAppKey,
                umengAppSecret = umengAppSecret,
            )
        }
    }
}
