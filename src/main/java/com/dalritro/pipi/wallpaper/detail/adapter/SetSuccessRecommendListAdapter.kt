/*
 * Binds each BaseBean in a recommendation list to a preview card whose look depends on the
 * adapter's mode string. For every row, convert first sizes the preview image by mode and then
 * fills the card: a play icon shown only to users without any VIP, a label chosen by mode, a cover
 * image loaded with Glide, and at most one overlay chosen by mode.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppConfigManager
import unnamed.StringDecoder

/**
 * mode is read again on every bind, so changing it affects rows bound afterwards, while rows
 * already on screen keep their look until they are rebound.
 */
class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list) {
    /**
     * Height is set before the image is loaded, so Glide targets a view that already has this
     * mode's size.
     */
    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        setPreviewHeight(holder, item)
        bindPreview(holder, item)
    }

    private fun bindPreview(holder: BaseViewHolder, detailBean: BaseBean) {
        // Checked on every bind, so a change in VIP state shows up as rows are rebound.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility = if (AppConfigManager.hasAnyVip()) View.GONE else View.VISIBLE
        // Each branch compares mode with a decoded string, and the first match wins; else supplies
        // the label when none match.
        holder.itemView.findViewById<TextView>(R.id.tvSet).text = when (mode) {
            StringDecoder.decrypt("")->StringDecoder.decrypt("")
            StringDecoder.decrypt("")->StringDecoder.decrypt("")
            StringDecoder.decrypt("")->StringDecoder.decrypt("")
            StringDecoder.decrypt("")->StringDecoder.decrypt("")
            else->StringDecoder.decrypt("")
        }
        // Only WallPaperBean and ThemeBean trigger an image load, and each reads its own image
        // source field.
        if (detailBean is WallPaperBean) {
            Glide.with(context).load(detailBean.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (detailBean is ThemeBean) {
            Glide.with(context).load(detailBean.getCoverImg()).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        // Alpha and both overlays are reset first because the holder may be recycled from a row
        // bound in another mode; the checks below then turn on at most one overlay.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        if (mode==StringDecoder.decrypt("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
            // The preview is dimmed to 60% opacity so the overlay icon stands out.
            holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (mode==StringDecoder.decrypt("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
        }
    }


    private fun setPreviewHeight(holder: BaseViewHolder, detailBean: BaseBean) {
        var dimension = if (mode==StringDecoder.decrypt("")) {
            context.resources.getDimension(R.dimen.pipi_dp_347)
        } else {
            context.resources.getDimension(R.dimen.pipi_dp_287)
        }
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams.height = dimension.toInt()
    }
}
