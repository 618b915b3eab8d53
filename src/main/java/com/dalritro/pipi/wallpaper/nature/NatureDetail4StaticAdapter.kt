/*
 * Binds each page of a static wallpaper detail pager. convert shows a floating overlay, sets the
 * player view to zoom without controls, loads the wallpaper image as a bitmap through Glide into
 * the image view, and wires the click handlers. Each bound holder and its bean are stored in
 * dataSource.holders by layout position, and onPageScrolled reads them back from there. Whether
 * the overlay is shown is kept in itemView.tag, which showFloat sets to true and hideFloat sets to
 * false.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailVideoController
import unnamed.WallpaperItem

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    title: String?,
    var dataSource: DetailVideoController
) : BaseDetailAdapter(
    activity,
    1,
    title,
    R.layout.layout_wallpaper_detail_4_static_nature
) {

    override fun onPageScrolled(position: Int) {
        try {
            // Looks up the holder and bean that convert cached for this position, and returns if
            // that page has not been bound yet.
            val nv = dataSource.holders[position] ?: return
            placeholder(nv.holder, nv.wallpaper)
        } catch (e: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindPreview(holder, bean)
        bindClickListeners(holder, bean)
        // A rebind at the same layout position replaces the earlier entry.
        dataSource.holders.put(holder.layoutPosition, WallpaperItem(holder, bean))
    }

    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloat(holder, bean)
        placeholder(holder, bean)
        // Zoom mode fills the view and crops the video rather than letterboxing it.
        holder.getView<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.getView<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.getView<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // A CustomTarget receives the bitmap, so the view is set by hand and loadFirstImage runs
        // only after the image has arrived.
        Glide.with(context).asBitmap().load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.getView<ImageView>(R.id.ivDetail).setImageBitmap(bitmap)
                    loadFirstImage(holder.getView<ImageView>(R.id.ivDetail), bean)
                }
            })
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag set here is what the root click handler reads to decide whether to hide or show
        // the overlay.
        holder.itemView.tag = true
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.getView<LinearLayout>(R.id.setWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(view, 1000L)) {
                return@setOnClickListener
            }
            setWallpaper(holder,bean)
        }
        holder.getView<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag equal to true counts as shown, so any other tag value brings the overlay
            // back.
            if (holder.itemView.tag == true) {
                hideFloat(holder, bean)
            } else {
                showFloat(holder, bean)
            }
        }
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun placeholder(holder: BaseViewHolder, bean: WallPaperBean) {


    }
}
