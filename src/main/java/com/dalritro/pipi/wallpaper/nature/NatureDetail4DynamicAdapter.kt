/*
 * Binds each page of a dynamic-wallpaper detail pager. convert shows the float panel, sets the
 * player view to zoom without controls, loads the preview image with Glide, wires the click
 * handlers and records the holder with its bean in dataSource.holders under the page's layout
 * position. onPageScrolled reads that map back to rebind the placeholder for the page scrolled to.
 * Whether the float panel is shown is mirrored in the item view's tag as a Boolean, which the root
 * click handler reads to toggle the panel.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppConfigManager
import unnamed.DetailVideoController
import unnamed.StringDecoder
import unnamed.WallpaperItem

class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    sourceFrom: String?,
    var dataSource: DetailVideoController
) : BaseDetailAdapter(activity, 0, sourceFrom, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    private fun hideFloatPanel(helper: BaseViewHolder, bean: WallPaperBean) {
        // The tag is kept in step with clFloat's visibility, and the flRoot click handler reads
        // it.
        helper.itemView.setTag(false)
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isVisible = false
    }

    private fun bindClickListeners(helper: BaseViewHolder, bean: WallPaperBean) {
        helper.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // Storage read/write permission is requested only when the channel check passes;
            // otherwise the wallpaper is set straight away.
            if (AppConfigManager.hasVerifiedChannel()) {
                PermissionHelper.requestPermission4RW(activity, object :
                    PermissionHelper.PermissionResultCallback {
                    override fun onGranted() {
                        setWallpaper(helper, bean)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                })
            } else {
                setWallpaper(helper, bean)
            }
        }
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Any tag other than Boolean true, including null, counts as hidden, so the tap shows
            // the panel.
            val isShow = helper.itemView.getTag()
            if (isShow is Boolean && isShow) {
                hideFloatPanel(helper, bean)
            } else {
                showFloatPanel(helper, bean)
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener {
            openDecorateDetail(helper, bean)
        }
    }

    private fun bindViewContent(helper: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the panel shown and the tag set to true, so the first tap on the
        // root hides it.
        showFloatPanel(helper, bean)
        bindPlaceholder(helper, bean)
        // Zoom mode fills the view and crops the video instead of letterboxing it, and hiding the
        // controller removes the playback controls.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)

        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showFloatPanel(helper: BaseViewHolder, bean: WallPaperBean) {
        helper.itemView.setTag(true)
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isVisible = true
    }

    override fun onPageScrolled(position: Int) {
        try {
            val holder =
                dataSource.holders.get(position) as WallpaperItem
            bindPlaceholder(holder.holder, holder.wallpaper)
        } catch (th: Exception) {
            // 取不到对应位置的数据时忽略
        }
    }

    private fun bindPlaceholder(helper: BaseViewHolder?, bean: WallPaperBean?) {
    }

    override fun convert(helper: BaseViewHolder, bean: WallPaperBean) {
        bindViewContent(helper, bean)
        bindClickListeners(helper, bean)
        // Keyed by layout position, so rebinding the same position overwrites the earlier entry.
        dataSource.holders.put(helper.layoutPosition, WallpaperItem(helper, bean))
    }
}
