/*
 * Callback for quick-start app item clicks; the default does nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/**
 * 快捷启动应用条目的回调接口，默认不处理
 */
interface QuickStartListener {
    fun onItemClick(bean: QuickStartAppBean) {
    }
}
