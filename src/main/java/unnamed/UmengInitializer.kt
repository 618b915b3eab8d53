/*
 * Wraps Umeng SDK setup using AppConfig values. preInit registers the app key and channel with no
 * guard, while init runs the full phone-type setup with the push secret and returns early once it
 * has run.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized = false

    fun init() {
        if (initialized) return
        val config = AppConfig
        UMConfigure.setLogEnabled(config.isLogEnabled())
        UMConfigure.init(
            config.getAppContext(),
            config.getUmengAppKey(),
            config.getChannel(),
            UMConfigure.DEVICE_TYPE_PHONE,
            config.getUmengPushSecret()
        )
        initialized = true
    }

    fun preInit() {
        val config = AppConfig
        UMConfigure.preInit(
            config.getAppContext(),
            config.getUmengAppKey(),
            config.getChannel()
        )
        UMConfigure.setLogEnabled(config.isLogEnabled())
    }
}
