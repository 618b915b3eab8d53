package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureService
import com.dalritro.pipi.route.service.INatureTabHelper

/** Looks up the nature modules' services on the ARouter route table (null where no module provides one). */
object NatureServiceHolder {
    private const val TAB_HELPER_PATH = "/app/NatureTabHelper"

    @JvmStatic
    fun getHelper(): INatureTabHelper? = try {
        ARouter.getInstance().build(TAB_HELPER_PATH).navigation() as? INatureTabHelper
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getService(): INatureService? = try {
        ARouter.getInstance().navigation(INatureService::class.java)
    } catch (e: Exception) {
        null
    }
}
