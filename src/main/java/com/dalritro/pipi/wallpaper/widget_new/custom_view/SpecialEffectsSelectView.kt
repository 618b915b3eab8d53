/*
 * Shows a horizontal list of the default special effects from DesktopAudioManager under a styled
 * title. The host passes the config's current effect to selectEffect, which highlights it and
 * keeps the object. A later tap moves the highlight, writes the tapped name into that kept object,
 * passes the name to DesktopAudioManager.showSpecialEffectWithPermission, then calls
 * listener.onChanged. The highlighted position lives only in the inner adapter.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopAudioManager
import unnamed.StringDecoder

class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {
    var listener: SpecialEffectChangeListener? = null
    private val adapter = SpecialEffectsAdapter()
    /**
     * Null until selectEffect is called; taps made before then still highlight and preview an item
     * but write no name back.
     */
    private var selectedEffects: EditConfig.SpecialEffects? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_special_effects,
            this
        )
        // The title is four appended segments: the first is black, bold and 14sp, and the other
        // three are 12sp, each with its own parsed color.
        SpanUtils.with(findViewById(R.id.tvTitle))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .setBold()
            .setFontSize(14, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setFontSize(12, true)
            .create()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = this@SpecialEffectsSelectView.adapter
        }
        // Each default effect is copied into a new SpecialEffects with only its name and image
        // resource, and selection later matches on that name.
        adapter.setList(DesktopAudioManager.getDefaultEffects().map {
            EditConfig.SpecialEffects(
                it.effectName,
                it.resId
            )
        }.toMutableList())
        // The steps run in order, so onChanged is called only after the kept object already holds
        // the new name.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            adapter.updateSelection(i)
            val effects = adapter.data[i]
            selectedEffects?.effectName = effects.effectName
            DesktopAudioManager.showSpecialEffectWithPermission(context, effects.effectName)
            listener?.onChanged()
        }
    }

    fun selectEffect(effects: EditConfig.SpecialEffects) {
        selectedEffects = effects
        // The item is matched by name, not by identity; if no item has that name, indexOfFirst
        // gives -1 and updateSelection clears the highlight.
        adapter.updateSelection(adapter.data.indexOfFirst { effects.effectName == it.effectName })
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
            R.layout.item_widget_config_for_special_effects
        ) {
        /**
         * Index of the highlighted row, or -1 when no row is highlighted.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            holder.getView<ImageView>(R.id.ivImage)
                .apply {
                    setImageResource(item.resId)
                    // A row is drawn as selected only when its position equals selectedPosition,
                    // so rebinding the old row and the new row is enough to move the highlight.
                    isSelected = selectedPosition == holder.bindingAdapterPosition
                }
        }


        /**
         * Moving the highlight from 2 to 5 refreshes rows 2 and 5, while a position of -1
         * refreshes only the old row.
         */
        fun updateSelection(position: Int) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = if (position >= 0) position else -1
            notifyItemChanged(oldSelectedPosition)
            if (position >= 0)
                notifyItemChanged(position)
        }
    }


    interface SpecialEffectChangeListener {
        fun onChanged()
    }
}
