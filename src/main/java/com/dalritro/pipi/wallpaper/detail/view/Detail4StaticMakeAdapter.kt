/*
 * Binds one static wallpaper page. Each bind shows the set button and loads the bean's
 * wallpaperImg as a bitmap through Glide into ivDetail, then passes that view to loadFirstImage.
 * It also wires two click handlers and records the holder with its bean in the controller's
 * holders map. The item view's tag holds a Boolean for whether the set button is visible:
 * showSetButton and hideSetButton write it, and the root click reads it to choose which of them to
 * call.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallpaperItem

class Detail4StaticMakeAdapter(activity: AppCompatActivity, path: String?, controller: DetailVideoController) : BaseDetailAdapter(activity, 1, path, R.layout.layout_wallpaper_detail_4_static_make) {

    /**
     * The controller's holders map receives every bound page, keyed by layout position.
     */
    var cache: DetailVideoController = controller

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {

        //默认显示设置按钮
        showSetButton(holder, bean)

        var rsP = bean.wallpaperImg
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // loadFirstImage runs only inside onResourceReady, after the bitmap is already set on the
        // view.
        Glide.with(context).asBitmap().load(rsP).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), bean)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

        })

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // isValid returns false for a repeat click on the same view within 1000 ms, so taps
            // closer than one second apart are dropped.
            if (!DebouncingUtils.isValid(it, 1000L)) {
                return@setOnClickListener
            }
            showRewardAdThenCharge(holder, bean)
        }

        //点击的 空白 显示 或者隐藏 按钮
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is true right after binding, since showSetButton runs first, so the first
            // tap hides the button and the second shows it again.
            if (holder.itemView.tag == true) {
                hideSetButton(holder, bean)
            } else {
                showSetButton(holder, bean)
            }
        }

        // A later bind at the same position replaces the earlier entry.
        cache.holders[holder.layoutPosition] = WallpaperItem(holder, bean)

    }

    private fun showSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    private fun hideSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }

}
