/*
 * Binds AvatarBean items to rounded cards. Each card's radius follows radiusMode, and Glide loads
 * the item's previewImage as a bitmap into the card's image.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.AdapterExtension

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(
    R.layout.item_list_avatar_personalized,
), AdapterExtension {

    /**
     * CardView 的圆角模式（0：12dp 圆角，其他：178dp 圆角）
     */
    private var radiusMode = 0

    /**
     * 设置 CardView 的圆角模式（0：12dp 圆角，其他：178dp 圆角）
     */
    fun setRadiusMode(radiusMode: Int) {
        this.radiusMode = radiusMode
        // Rebinds every item, because convert is where the radius is applied.
        notifyDataSetChanged()
    }

    /**
     * 获取 CardView 的圆角模式
     */
    fun getRadiusMode(): Int = radiusMode

    override fun convert(holder: BaseViewHolder, avatar: AvatarBean) {
        // Mode 0 uses the 12dp dimension. Any other value, such as 1, uses the 178dp one.
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).radius =
            (if (radiusMode == 0) context.getDimenPixelSize(
                R.dimen.pipi_dp_12
            ) else context.getDimenPixelSize(R.dimen.pipi_dp_178)).toFloat()
        Glide.with(context).asBitmap()
            .load(avatar.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
