package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * The widget pages whose look is a text colour, a background and its alpha (clocks, X-panels, calendars,
 * quick starts, creativity widgets): the page keeps its [config] (saved as JSON in the widget), draws the
 * preview of [layoutFor] and redraws it on each edit. [defaultTextColor] and [defaultBackground] are what
 * "none" falls back to.
 */
abstract class LookEditProvider<C : Any>(entity: ExecEntity) : BaseWidgetConfigPage(entity) {

    protected abstract val config: C

    protected abstract fun layoutFor(code: String): Int

    protected open fun textColorOf(config: C): ColorBean? = null
    protected open fun setTextColorOf(config: C, color: ColorBean) {}
    protected open fun backgroundOf(config: C): BackgroundColorChoose? = null
    protected open fun setBackgroundOf(config: C, choose: BackgroundColorChoose) {}
    protected open fun alphaOf(config: C): Int? = null
    protected open fun setAlphaOf(config: C, alpha: Int) {}
    protected open val defaultTextColor: ColorBean? = null
    protected open val defaultBackground: BackgroundColorChoose? = null

    /** Draws what the widget shows besides its look (time, date, steps, ...). */
    protected open fun bindContent(context: Context) {}

    private val textViews = ArrayList<TextView>()

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun findPositionByName(name: String): Int = layoutFor(repository.code)

    override fun getEditConfigs(): List<EditConfig> = listOfNotNull(
        textColorOf(config)?.let { EditConfig.TextColor(it) },
        backgroundOf(config)?.let { EditConfig.BackgroundColor(it) },
        alphaOf(config)?.let { EditConfig.Alpha(it) },
    ) + extraEditConfigs()

    protected open fun extraEditConfigs(): List<EditConfig> = emptyList()

    override fun initViews(context: Context) {
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)
        bindContent(context)
        textColorOf(config)?.let { setTextColor2(it) }
        backgroundOf(config)?.let { setBackgroundColor2(it) }
        alphaOf(config)?.let { setRowCount(it) }
    }

    override fun setTextColor2(color: ColorBean) {
        setTextColorOf(config, color)
        val fallback = defaultTextColor
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, color) { fallback?.let { textView.setTextColor(it.color) } }
        }
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        setBackgroundOf(config, colorChoose)
        val imageView = rootView.findViewById<ImageView>(R.id.imgBgWidgetView) ?: return
        BackgroundApplier.applyBackground(rootView.context, imageView, colorChoose) {
            defaultBackground?.let { BackgroundApplier.applyBackground(rootView.context, imageView, it) {} }
        }
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        setAlphaOf(config, rowCount)
        rootView.findViewById<ImageView>(R.id.imgBgWidgetView)?.let { ImageAlphaHelper.applyAlpha(it, rowCount) }
    }

    override fun onConfigChanged() = initViews(rootView.context)
}
