/*
 * Drives the editor page for the XPanel smart widget: it binds one XPanelSmartView to an
 * XPanelSmartConfig and keeps them in step. The config is parsed once from the widget info, or
 * taken from the defaults. Every setter writes into that one instance before it repaints the view.
 * getWidgetName then serializes that edited instance as JSON, so it reflects all changes made so
 * far. initViews must run first because it looks up smartView, and every later repaint goes
 * through smartView.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AnalyticsHelper
import unnamed.BackgroundApplier
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder

class XPanelSmartEditProvider(info: ExecEntity) : BaseWidgetConfigPage(info) {
    /**
     * Stays null until initViews finds it, so repaints made earlier are skipped by the safe calls.
     */
    private var smartView: XPanelSmartView? = null

    /**
     * smartView has to be found before resetColors, onConfigChanged and the colour setters run,
     * since each of them paints through it.
     */
    override fun initViews(context: Context) {
        smartView = rootView.findViewById(R.id.smartView)
        resetColors()
        onConfigChanged()
        setTextColor2(getConfig().textColor)
        setBackgroundColor2(getConfig().backgroundColor)
        // The stored alpha value goes through setRowCount, which saves it again and applies it to
        // the vBg image.
        setRowCount(getConfig().alpha)
        val storageState = NewAppWidgetManager.getStorageState()
        // The battery display is filled once here from the storage state's page value; nothing in
        // this class refreshes it later.
        smartView?.setBattery(storageState.page)
    }

    override fun onAttach() {
        super.onAttach()
        val widgetSelectType: String
        // Picks the analytics select type in order: the default avatar by resName first, then item
        // types -1 and 0, with every other avatar falling through to the last branch.
        if (getConfig().avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            widgetSelectType = StringDecoder.decrypt("")
        } else if (getConfig().avatar.customAvatarBean.itemType == -1) {
            widgetSelectType = StringDecoder.decrypt("")
        } else if (getConfig().avatar.customAvatarBean.itemType == 0) {
            widgetSelectType = StringDecoder.decrypt("")
        } else {
            widgetSelectType = StringDecoder.decrypt("")
        }
        val widgetSelectStyle = getConfig().text.text
        // The widget code comes from the pending-unlock activity through a weak reference, and
        // becomes an empty string if that activity or its text is gone.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                widgetSelectType = widgetSelectType,
                widgetCode = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()
                    ?.getCurrentWidgetText() ?: "",
                widgetSelectStyle = widgetSelectStyle,
                widgetCategory = widgetInfo.code,
            )
        )
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The avatar and text entries are passed as the config's own objects, while the colour and
        // alpha entries are wrapped in new EditConfig values.
        return listOf(
            getConfig().avatar,
            getConfig().text,
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
            EditConfig.TextColor(getConfig().textColor)
        )
    }

    override fun setRowCount(i: Int) {
        super.setRowCount(i)
        // Stores the value in the config's alpha field, so getWidgetName serializes the new
        // transparency.
        getConfig().alpha = i
        val vBg = rootView.findViewById<ImageView>(R.id.vBg)
        ImageAlphaHelper.applyAlpha(vBg, getConfig().alpha)
    }

    override fun findPositionByName(s: String): Int {
        // Returns the same layout for every name passed in.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    // Falls back to the default config when none can be parsed from the widget info
    private val configLazy: XPanelSmartConfig by lazy {
        // Parsed on first access only, and later edits change this cached instance.
        val c = this.widgetInfo.parseConfig(XPanelSmartConfig::class.java)

        c ?: XPanelSmartConfig.defaultConfig()
    }

    private fun getConfig(): XPanelSmartConfig {
        return configLazy
    }

    override fun onConfigChanged() {
        super.onConfigChanged()
        // Only the text is pushed here; colours and avatar are applied by their own methods.
        smartView?.setText(getConfig().text.text)
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // Two fixed entries (item types -1 and 0) come before the built-in avatars
        val bean1 = CustomAvatarBean(itemType = -1)
        val bean2 = CustomAvatarBean(itemType = 0)
        val bean2s = arrayListOf(bean1, bean2)
        // Each enum entry becomes an item of type 1 after the two fixed entries, so N enum values
        // give N + 2 items.
        for (e in CustomAvatarEnum.values()) {
            val bean = CustomAvatarBean(resName = e.resName, resId = e.resId, itemType = 1)
            bean2s.add(bean)
        }
        return bean2s
    }

    override fun setTextColor2(bean: ColorBean) {
        super.setTextColor2(bean)
        getConfig().textColor = bean
        val defaultConfig = XPanelSmartConfig.defaultConfig()
        // A disabled colour bean is still stored in the config, but the view shows the default
        // config's text colour.
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun setBackgroundColor2(choose: BackgroundColorChoose) {
        super.setBackgroundColor2(choose)
        getConfig().backgroundColor = choose
        val vBg = rootView.findViewById<ImageView>(R.id.vBg)
        val defaultConfig = XPanelSmartConfig.defaultConfig()
        // Applies the chosen background to vBg. The trailing lambda is the fallback used by
        // BackgroundApplier.
        BackgroundApplier.applyBackground(
            rootView.context,
            vBg,
            getConfig().backgroundColor
        ) {
            // The fallback paints the default background and passes an empty lambda, so a second
            // failure does nothing more.
            BackgroundApplier.applyBackground(rootView.context, vBg, defaultConfig.backgroundColor) {}
        }
    }

    override fun resetColors() {
        super.resetColors()
        val customAvatarBean = getConfig().avatar.customAvatarBean
        // Reapplies the avatar currently stored in the config.
        smartView?.setAvatar(customAvatarBean)
    }

    override fun getWidgetName(): String {
        // The widget name is the whole current config as JSON, which carries every edit made
        // through this page.
        return GsonUtils.toJson(getConfig())
    }

    fun getSmartView(): XPanelSmartView? {
        return smartView
    }

    fun setSmartView(smartView: XPanelSmartView?) {
        this.smartView = smartView
    }
}
