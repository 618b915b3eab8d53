/*
 * Declares the callbacks a widget configuration screen can fire for background, colors, padding,
 * icons, title, rows, refresh, shadow and quick-start apps. Every method has a default body that
 * does nothing, and getQuickStartApps returns null by default. Implementers override only the
 * settings their widget supports, and callers must handle a null app list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件配置回调接口
 */
interface WidgetConfigCallback {

    fun onConfigChanged() {}

    fun resetColors() {}

    fun setBackgroundImage(imageUrl: String) {}

    fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {}

    fun clearBackground() {}

    /**
     * Takes only left and top offsets; there are no right or bottom parameters.
     */
    fun setPadding(left: Int, top: Int) {}

    fun setIconSize(size: Int) {}

    fun setIconColumnNum(iconColumnNum: IconColumnNumBean) {}

    fun setIconCorner(corner: EditConfig.IconCorner) {}

    fun setTextColor2(color: ColorBean) {}

    fun setWidgetAlpha(alpha: Int) {}

    fun setTitle(title: String) {}

    fun setAutoRefresh(enabled: Boolean) {}

    fun setRowCount(rowCount: Int) {}

    fun addQuickStartApp(app: QuickStartAppBean) {}

    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? = null

    fun clearQuickStartApps() {}

    fun refreshAppList() {}

    fun showEditDialog() {}

    fun setLayoutStyle(style: QuickStartListener) {}

    fun setTitleVisible(visible:Boolean){}

    fun setShadowEnabled(enabled: Boolean) {}
}
