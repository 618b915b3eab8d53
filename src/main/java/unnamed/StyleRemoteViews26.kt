package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Picture style 26 of the code-drawn widgets: the widget's cover, a tap opens its page in the app. */
class StyleRemoteViews26(context: Context, widgetBean: WidgetBean) :
    PictureStyleRemoteViews(context, widgetBean, R.layout.layout_rv_style_26)
