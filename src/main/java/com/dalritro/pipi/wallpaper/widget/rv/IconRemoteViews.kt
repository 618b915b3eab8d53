package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The 2x2 icon widget: the widget's picture, a tap opens its page in the app. */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) :
    CoverRemoteViews(context, widgetBean, R.layout.layout_rv_icon_widget, R.id.ivIcon)
