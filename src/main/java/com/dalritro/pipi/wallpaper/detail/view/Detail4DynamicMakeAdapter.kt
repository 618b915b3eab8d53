/*
 * Binds each page of a dynamic-wallpaper detail pager. Each page gets a player view set to zoom
 * with no controls and a preview image loaded by Glide. A floating panel holds decorate, charge
 * and set-wallpaper actions. convert binds the views, wires the clicks, then records the holder
 * and bean in the controller's holders under the layout position, which onPageScrolled later reads
 * back. The item view's tag holds whether the panel is shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailVideoController
import unnamed.WallpaperItem

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    tag: String?,
    dataProvider: DetailVideoController
) : BaseDetailAdapter(
    activity, 0, tag,
    R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    /**
     * This field is public and mutable, and both convert and onPageScrolled go through its
     * holders, so replacing it loses the entries already recorded.
     */
    var dataProvider: DetailVideoController = dataProvider

    override fun onPageScrolled(position: Int) {
        try {
            // This reads the entry convert stored for this position; if there is none, the !!
            // throws, the catch ignores it, and the page is left as it was.
            val p = dataProvider.holders[position]
            bindEmptyState(p!!.holder, p.wallpaper)
        } catch (e: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindView(holder, bean)
        setClickListeners(holder, bean)
        // The entry is written after binding; a recycled holder bound at a new position adds a new
        // entry, while the old position's entry still refers to the same holder.
        dataProvider.holders[holder.layoutPosition] = WallpaperItem(holder, bean)
    }

    private fun bindEmptyState(holder: BaseViewHolder, data: WallPaperBean) {

    }

    private fun bindView(holder: BaseViewHolder, bean: WallPaperBean) {
        // The panel is shown on every bind, so a recycled view whose panel was hidden starts shown
        // again, with its tag reset to true.
        showFloatPanel(holder, bean)
        bindEmptyState(holder, bean)
        // ZOOM keeps the video's aspect ratio and crops it so that it fills the view.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun setClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            openDecorateDetail(holder, bean)
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            showRewardAdThenCharge(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            setWallpaper(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is compared with == true, so any other value, such as null, counts as hidden
            // and a tap shows the panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, bean)
            } else {
                showFloatPanel(holder, bean)
            }
        }
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag and the visibility change together, because the toggle reads only the tag;
        // changing clFloat's visibility anywhere else would put the two out of step.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

}
