package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.CoverRemoteViews

/** Picture style 08 of the code-drawn widgets: the widget's cover, a tap opens its page in the app. */
class StyleRemoteViews08(context: Context, widgetBean: WidgetBean) :
    CoverRemoteViews(context, widgetBean, R.layout.layout_rv_style_08, R.id.ivStyle)
