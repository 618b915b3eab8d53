package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 文本颜色应用工具
 */
object TextColorApplier {

    /**
     * 应用文本颜色，颜色被禁用时改为执行回调
     * @param view 目标 TextView
     * @param bean 颜色配置
     * @param defaultColor 颜色被禁用时执行的回调
     */
    fun applyColor(
        view: TextView,
        bean: ColorBean,
        defaultColor: Function0<Unit>
    ) {
        if (bean.disable) {
            defaultColor.invoke()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
