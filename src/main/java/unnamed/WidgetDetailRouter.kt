/*
 * Opens the detail screen for a widget: openDetail compares widgetTypeCode with three decoded
 * codes and starts the matching activity with widgetID. Any other code goes to the generic
 * WidgetDetailAct.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/*
作用：小组件详情页打开路由
*/
object WidgetDetailRouter {
        /**
         * 核心：按卡片类型打开详情，未匹配的类型进入通用详情页
         */
        fun openDetail(context: Context, widgetID: String, widgetTypeCode: String) {
                when(widgetTypeCode){
                        StringDecoder.decode("") -> {
                                AirpodsMainAct.startForWidget(context, widgetID)
                        }
                        StringDecoder.decode("") -> {
                                SuperWidgetDetailAct.startWithWidgetCode(context, widgetID)
                        }
                        StringDecoder.decode("") -> {
                                DesktopIslandMainActivity.startWithCode(context, widgetID)
                        }
                        else -> {
                                // The fallback also takes empty or unrecognized codes, so every
                                // call reaches one of the four start methods.
                                WidgetDetailAct.startPinned(context, widgetID)
                        }
                }
        }
}
