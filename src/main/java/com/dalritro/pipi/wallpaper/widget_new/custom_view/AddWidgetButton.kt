/*
 * A FrameLayout that inflates its own layout and switches between a row showing an icon and text,
 * and a Lottie loading view. Styled attributes set the icon, its visibility, the text and the text
 * colour once at construction. After that, callers switch states with showButton and showLoading,
 * which also enable or disable the whole view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

/**
 * 添加小组件按钮
 */
class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 小部件 */
    private val llButton by lazy { findViewById<LinearLayout>(R.id.llButton) }

    private val ivIcon by lazy { findViewById<ImageView>(R.id.ivIcon) }

    private val tvText by lazy { findViewById<TextView>(R.id.tvText) }

    private val laLoading by lazy { findViewById<LottieAnimationView>(R.id.laLoading) }

    init {
        // Must run before any lazy view property is read, or the lookups would find nothing and
        // cache that.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    R.styleable.AddWidgetButton
                )

            // 属性下标: 0 文字颜色, 1 图标, 2 图标可见性, 3 文字
            val text = typedArray.getString(3) ?: ""
            // Used when the icon attribute at index 1 is absent.
            val defaultIcon = R.mipmap.icon_play_widget_detail
            val drawable = typedArray.getResourceId(
                1,
                defaultIcon
            )
            // The value goes straight to visibility, so it must be View.VISIBLE, INVISIBLE or
            // GONE.
            val iconVisibility =
                typedArray.getInt(2, View.VISIBLE)
            val color =
                typedArray.getColor(0, Color.WHITE)

            ivIcon.visibility = iconVisibility
            tvText.setTextColor(color)
            setText(text)
            setIcon(drawable)
            typedArray.recycle()
        }

        // Runs even when attrs is null, so every instance starts enabled with the loading view
        // gone.
        showButton() // 默认显示小部件状态
    }

    /**
     * 设置小部件状态下的图标
     */
    fun setIcon(@DrawableRes resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(iconVisibility: Int) {
        ivIcon.visibility = iconVisibility
    }

    /**
     * 设置小部件状态下的文字
     */
    fun setText(text: String) {
        tvText.text = text
    }

    /**
     * 显示小部件状态
     */
    fun showButton() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    /**
     * 显示 loading 状态
     */
    fun showLoading() {
        // A disabled view does not handle taps as clicks, so repeat taps are ignored while
        // loading.
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }
}
