/*
 * Shows a horizontal row of theme swatches and reports the chosen one as a WidgetTheme. Like the
 * text color strip, it waits for a post, then inflates its layout, connects the RecyclerView,
 * attaches the click handler and loads two color strings. The adapter paints each row with its
 * parsed color. No selection state is kept, so clicks only notify the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val adapter = ThemeStyleAdapter()
    private var themeListener: OnThemeSelectedListener? = null

    init {
        post {
            initialize()
        }
    }

    private fun initialize() {
        setupRecyclerView()
        setItemClickListener()
        loadThemes()
    }

    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = this@ThemeStyleView.adapter
        }
    }

    private fun setItemClickListener() {
        // Position 0 maps to THEME1 and every other position maps to THEME2. With two items, each
        // theme gets one row.
        adapter.setOnItemClickListener { adapter, view, position ->
            val theme = if (position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2
            themeListener?.onThemeSelected(theme)
        }
    }


    /**
     * Whole-pixel height taken from the pipi_dp_56 dimension.
     */
    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    /**
     * A later call replaces any earlier listener.
     */
    fun setListeners(listener: OnThemeSelectedListener) {
        themeListener = listener
    }

    interface OnThemeSelectedListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    fun loadThemes() {
        // Each string is parsed later by Color.parseColor in convert. A string it cannot parse
        // throws when that row is bound.
        val themes = ArrayList<String>().apply {
            add(StringDecoder.decrypt(""))
            add(StringDecoder.decrypt(""))
        }
        adapter.setList(themes)
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        /**
         * The item string itself supplies the swatch's background color.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                .setBackgroundColor(Color.parseColor(item))

        }

    }
}
