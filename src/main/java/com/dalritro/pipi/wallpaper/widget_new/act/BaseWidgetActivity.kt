/*
 * Base for widget screens that holds a type, a page title and a subtitle, read from intent extras
 * in initData and again on each non-null onNewIntent. A missing type falls back to getDefaultType,
 * which subclasses can override; a missing title or subtitle becomes empty. Explicit getters and
 * setters expose the three values. updateVipIcon sets the badge on an AddWidgetButton from the
 * user's VIP state and the widget's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppConfigManager
import unnamed.StringDecoder.decrypt

abstract class BaseWidgetActivity: BaseActivity() {

    /**
     * The JvmName renames stop these property accessors from clashing on the JVM with the explicit
     * getPageTitle, setPageTitle, getType and similar methods below.
     */
    @get:JvmName("pageTitleField") @set:JvmName("pageTitleField")
    protected var pageTitle: String = ""
    @get:JvmName("typeField") @set:JvmName("typeField")
    protected var type = ""
    @get:JvmName("subtitleField") @set:JvmName("subtitleField")
    protected var subtitle: String = ""

    companion object {
        @JvmField
        val EXTRA_TITLE = decrypt("")
        @JvmField
        val EXTRA_TYPE = decrypt("")
        @JvmField
        val EXTRA_SUBTITLE = decrypt("")

        @JvmField
        val EXTRA_KEY_4 = decrypt("")
        @JvmField
        val EXTRA_KEY_5 = decrypt("")
        @JvmField
        val EXTRA_KEY_6 = decrypt("")
        @JvmField
        val EXTRA_KEY_7 = decrypt("")
        @JvmField
        val EXTRA_KEY_8 = decrypt("")
        @JvmField
        val EXTRA_KEY_9 = decrypt("")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        parseIntent(intent)
    }

    /**
     * Empty unless a subclass overrides it; used only when the intent has no type extra.
     */
    open fun getDefaultType(): String = ""


    override fun initData() {
        super.initData()
        val intent = intent
        parseIntent(intent)
    }

    fun getType(): String {
        return type
    }

    fun setType(type: String) {
        this.type = type
    }

    fun getPageTitle(): String {
        return pageTitle
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    fun parseIntent(intent: Intent) {
        // Each call overwrites all three fields, so a later intent without a subtitle clears one
        // set earlier instead of keeping it.
        type = intent.getStringExtra(EXTRA_TYPE) ?: getDefaultType()
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
    }

    fun getSubtitle(): String {
        return subtitle
    }

    fun setSubtitle(subtitle: String){
        this.subtitle = subtitle
    }

    /**
     * 更新 vip 标志
     */
    fun updateVipIcon(widgetInfo: WidgetInfoBean, addWidgetButton: AddWidgetButton) {
        /** 如果有vip权限则直接隐藏vip */
        if (AppConfigManager.hasAnyVip()) {
            // The first match wins: any VIP hides the icon; next, an enabled VIP widget feature
            // with vipStatus 0 shows the play icon; next, vipStatus 1 without premium access shows
            // the VIP icon; every other case hides it.
            addWidgetButton.setIconVisible(View.GONE)
            return
        }

        /** 是否启用了 vip 小程序 */
        if (NewAppWidgetManager.isVipWidgetEnabled() && widgetInfo.vipStatus == 0) {
            addWidgetButton.setIconVisible(View.VISIBLE)
            addWidgetButton.setIcon(R.mipmap.icon_play_widget_detail)
            return
        }
        // Example: no VIP, vipStatus 1 and no premium access skips the check above, which needs
        // vipStatus 0, and shows the VIP icon whether or not the feature is enabled.
        if (widgetInfo.vipStatus == 1 && !AppConfigManager.hasPremiumAccess()) {
            addWidgetButton.setIconVisible(View.VISIBLE)
            addWidgetButton.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            addWidgetButton.setIconVisible(View.GONE)
        }
    }


}
