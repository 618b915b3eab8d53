/*
 * Shows a horizontal strip of color swatches for picking a text color. Setup waits for a post: it
 * inflates the layout, connects the RecyclerView to the inner adapter, attaches the click handler
 * and loads the fixed palette. A click marks that row, redraws every row, sends an
 * AnalyticsHelper.track2 event built from WidgetDetailAct's pending-unlock state, then passes the
 * clicked ColorBean to the listener. selectColor updates the same adapter selectedPosition that
 * convert reads when it draws the marker.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The palette order is fixed. Only the first entry passes true as the second ColorBean
     * argument. Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
     * that would fail the view's construction.
     */
    private val colors = ArrayList<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringDecoder.decrypt("")), true))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decrypt(""))))
    }

    private val adapter = ColorAdapter();
    private var colorListener: OnColorSelectedListener? = null

    /**
     * post delays initialize until the view is attached and the queued message runs. Until then
     * the layout is not inflated and the adapter holds no data.
     */
    init {
        post {
            initialize()
        }
    }

    /**
     * Inflation has to come first, because setupRecyclerView looks up the RecyclerView inside the
     * inflated layout.
     */
    private fun initialize() {
        setupRecyclerView()
        setItemClickListener()
        loadColors()
    }

    private fun setupRecyclerView() {
        // The layout is inflated with this view as its root, so its children are attached directly
        // under this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = this@TextColorView.adapter
        }
    }

    private fun setItemClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // The full refresh also redraws the row that was selected before, so its marker gets
            // hidden.
            adapter.notifyDataSetChanged()
            val analytics = AnalyticsHelper
            val eventName = StringDecoder.decrypt("")
            val category = StringDecoder.decrypt("")
            val action = StringDecoder.decrypt("")
            val label = StringDecoder.decrypt("")
            val value = StringDecoder.decrypt("")
            // The value comes from the activity held weakly by the pending unlock. It falls back
            // to an empty string when any link in the chain is null or the text is empty.
            val target = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()?.getCurrentWidgetText().takeIf { !it.isNullOrEmpty() } ?: ""
            val extras = WidgetDetailAct.getPendingUnlock()?.currentWidgetCode.takeIf { !it.isNullOrEmpty() } ?: ""
            
            analytics.track2(
                event = eventName,
                params = analytics.buildParams(
                    category = category,
                    action = action,
                    label = label,
                    value = value,
                    target = target,
                    extras = extras
                )
            )
            // The bean at the clicked position is passed on. Nothing happens if no listener has
            // been set.
            colorListener?.onColorSelected(adapter.data[position])
        }
    }


    /**
     * getDimensionPixelOffset converts the pipi_dp_102 dimension to whole pixels, dropping any
     * fraction.
     */
    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setListeners(listener: OnColorSelectedListener) {
        this.colorListener = listener
    }

    interface OnColorSelectedListener {
        fun onColorSelected(bean: ColorBean)
    }

    /**
     * setList replaces whatever the adapter holds with the palette list.
     */
    fun loadColors() {
        adapter.setList(colors)
    }

    /**
     * Matches on the color int. For example, if the config's color equals the third palette entry,
     * index 2 gets the marker. A disabled config, or a color that is not in the palette, clears
     * the selection with -1.
     */
    fun selectColor(textColor: EditConfig.TextColor) {
        val index = colors.indexOfFirst {
            it.color == textColor.textColor.color
        }
        if (index >= 0 && !textColor.textColor.disable) {
            adapter.setSelectedPosition(index)
            adapter.notifyDataSetChanged()
        } else {
            adapter.setSelectedPosition(-1)
            adapter.notifyDataSetChanged()
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        //选中位置
        private var selectedPosition = -1000

        fun setSelectedPosition(value: Int) {
            this.selectedPosition = value
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The marker shows only on the selected row, and only when that item is not disabled.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    View.GONE
            }
            // Disabled items show a fixed mipmap image instead of their own color.
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundColor(item.color)
            }

        }

    }
}
