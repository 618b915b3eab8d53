package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * The VIP page data kept for the Baidu conversion report: how many times a VIP page was closed and when
 * it last was.
 */
object ConfigBaiduUtil {
    private const val closeCountKey = "baidu_vip_page_close_count"
    private const val lastCloseKey = "baidu_vip_page_last_close"

    fun onVipPageClose() {
        val sp = SPUtils.getInstance()
        sp.put(closeCountKey, sp.getInt(closeCountKey, 0) + 1)
        sp.put(lastCloseKey, System.currentTimeMillis())
    }
}
