/*
 * Binds ElementBean items to list rows and highlights one selected row. Each row shows a locally
 * stored icon when its file exists, otherwise the remote image URL. The selection is stored as a
 * single position and compared against each row's layout position during binding.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.StringDecoder

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Starts at 0, so the first row is highlighted until a selection is set.
     */
    private var selectedPosition = 0
    /**
     * Read once at construction; later changes to the element directory are not seen.
     */
    private var materialDir: String = WallPaperModuleHelper.getElementDir()

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Rebinds every row so that both the old and the new highlight are redrawn.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
    
    /**
     * The previously highlighted row keeps its look until the caller refreshes the rows.
     */
    fun setSelectedPositionWithoutNotify(position: Int) {
        selectedPosition = position
        // 不调用notifyDataSetChanged()
    }
    
    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // No separator is inserted, so the directory string must already end with one; the name is
        // materialNo followed by the decoded suffix.
        val filePath = StringBuffer(materialDir)
            .append(item.materialNo)
            .append(StringDecoder.decrypt(""))
            .toString()
        val targetFile = File(filePath)
        if (targetFile.exists()) {
            Glide.with(context)
                .load(targetFile)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context).load(item.imgUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }

        val itemPosition = holder.layoutPosition
        // The selected row gets the confirm mark and the bordered background; every other row
        // hides the mark and uses the light background.
        if (selectedPosition == itemPosition) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)
                ?.setVisibility(View.VISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.setBackground(
                context.getDrawable(R.drawable.bg_ff000000_c8_s1))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)
                ?.setVisibility(View.GONE)
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.setBackground(
                context.getDrawable(R.drawable.bg_b3ffffff_c8))
        }
    }
}
