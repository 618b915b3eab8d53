/*
 * Builds and styles the Alipay or WeChat quick-start widget view in three sizes. createView
 * inflates a layout chosen by info.code. bindLayout must then run on that view. It gathers the
 * view's TextViews into the shared list and fills icons and titles for the 44 and 22 layouts.
 * updateTextColor works only on TextViews gathered by bindLayout. updateBackground and
 * updateBackgroundAlpha look up the background image on the view they are passed and do nothing if
 * it has none.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * 快捷组件（支付宝和微信）业务逻辑类
 * 处理不同布局的绑定、更新和事件
 */
class QuickStartAlipayOrWeChatViewLogic {
    

    // 布局中收集到的TextView
    private val textViews = mutableListOf<TextView>()
    
    /**
     * 绑定42尺寸的支付宝或微信快捷组件布局（无需额外绑定）
     * @param context 上下文
     * @param rootView 已填充的布局视图
     * @param info 组件执行实体
     */
    private fun bindDefault(context: Context, rootView: View, info: ExecEntity) {
    }
    
    /**
     * 绑定44尺寸的支付宝或微信快捷组件布局
     * @param context 上下文
     * @param rootView 已填充的布局视图
     * @param info 组件执行实体
     */
    private fun bind44Views(context: Context, rootView: View, info: ExecEntity) {
        // Each of these ids must exist in the inflated 44 layout, since the results are used below
        // without a null check.
        val ivScan = rootView.findViewById<ImageView>(R.id.ivScan)
        val ivLogo = rootView.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
        val ivIcon2 = rootView.findViewById<ImageView>(R.id.ivIcon2)
        val tvTitle2 = rootView.findViewById<TextView>(R.id.tvTitle2)
        val ivIcon3 = rootView.findViewById<ImageView>(R.id.ivIcon3)
        val tvTitle3 = rootView.findViewById<TextView>(R.id.tvTitle3)

        // Only the Alipay 44 code takes this branch. Any other code that reaches bind44Views,
        // which bindLayout limits to the WeChat 44 code, gets the WeChat scan, bus code and
        // payment icons.
        if (info.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decrypt("")
            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringDecoder.decrypt("")
            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decrypt("")
        } else {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decrypt("")
            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decrypt("")
            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decrypt("")
        }

    }
    
    /**
     * 绑定22尺寸的支付宝或微信快捷组件布局
     * @param context 上下文
     * @param rootView 已填充的布局视图
     * @param info 组件执行实体
     */
    private fun bind22Views(context: Context, rootView: View, info: ExecEntity) {
        // Same lookup as the 44 layout, limited to scan, logo and title, which must all exist in
        // the 22 layout.
        val ivScan = rootView.findViewById<ImageView>(R.id.ivScan)
        val ivLogo = rootView.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)

        // bindLayout sends every code that is neither a 42 nor a 44 code here, so any code other
        // than Alipay 22 falls to the WeChat images.
        if (info.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decrypt("")
        } else {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decrypt("")
        }
    }
    
    /**
     * 创建布局视图
     * 根据不同的支付宝或微信快捷组件类型填充对应的布局
     * @param context 上下文
     * @param info 组件执行实体
     * @return 创建好的布局视图
     */
    fun createView(context: Context, info: ExecEntity): View {
        // Picks the layout from info.code. Both 42 codes share one layout and both 44 codes share
        // another. Every other code, not only the 22 ones, gets the 22 layout. Inflating with a
        // null parent means the root's layout params are not applied until the view is attached.
        val rootView = when (info.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                // 支付宝或微信42组件布局
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                // 支付宝或微信44组件布局
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }
            else -> {
                // 支付宝或微信22组件布局
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
        
        // The returned view is not bound yet. The caller must pass it to bindLayout to fill images
        // and titles and to gather the TextView list.
        return rootView
    }

    /**
     * 更新组件背景颜色
     * @param rootView 布局视图
     * @param currentColor 要应用的背景色
     * @param newColor 回调中使用的背景色
     */
    fun updateBackground(rootView: View, currentColor: BackgroundColorChoose, newColor: BackgroundColorChoose) {
        // Returns quietly when the layout has no background image.
        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground)
        if (ivBackground == null) return
        
        val context = rootView.context
        
        // Paints currentColor now, but the callback stores newColor in the image tag. When the
        // caller passes two different values, the tag and the painted color differ.
        BackgroundApplier.applyBackground(context, ivBackground, currentColor) {
            ivBackground.tag = newColor
        }
    }

    /**
     * 更新文字颜色
     * @param rootView 布局视图
     * @param textColor 新文字颜色
     */
    fun updateTextColor(rootView: View, textColor: ColorBean) {
        // Works only on TextViews gathered by bindLayout, and rootView is not read, so before any
        // bindLayout call this does nothing. The lambda passed in sets textColor.color directly.
        for (textView in textViews) {
            TextColorApplier.applyColor(textView, textColor) { textView.setTextColor(textColor.color) }
        }
    }

    /**
     * 更新背景透明度
     * @param rootView 布局视图
     * @param current 透明度值
     */
    fun updateBackgroundAlpha(rootView: View, current: Int) {
        // The elvis return skips layouts without a background image. The alpha value is passed on
        // unchanged.
        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground) ?: return
        ImageAlphaHelper.applyAlpha(ivBackground, current)
    }

    /**
     * 绑定布局视图
     * 根据不同的支付宝或微信快捷组件类型调用对应的绑定方法
     * @param context 上下文
     * @param rootView 布局视图
     * @param info 组件执行实体
     */
    fun bindLayout(context: Context, rootView: View, info: ExecEntity) {
        // 收集TextView引用
        WidgetHelper.collectTextViews(rootView, textViews)
        
        // Uses the same code split as createView, so each binder gets the layout it expects. The
        // 42 binder does no extra work.
        when (info.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                // 支付宝或微信42组件布局绑定
                bindDefault(context, rootView, info)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                // 支付宝或微信44组件布局绑定
                bind44Views(context, rootView, info)
            }
            else -> {
                // 支付宝或微信22组件布局绑定
                bind22Views(context, rootView, info)
            }
        }
    }
}
