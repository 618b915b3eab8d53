package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.CoverRemoteViews

/** Picture style 18 of the code-drawn widgets: the widget's cover, a tap opens its page in the app. */
class StyleRemoteViews18(context: Context, widgetBean: WidgetBean) :
    CoverRemoteViews(context, widgetBean, R.layout.layout_rv_style_18, R.id.ivStyle)
