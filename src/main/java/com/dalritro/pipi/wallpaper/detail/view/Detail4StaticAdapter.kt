/*
 * Binds one static-wallpaper detail page. convert fills the page, wires its clicks and then stores
 * the holder and bean in controller.holders under the holder's layout position. onPageScrolled
 * later reads that map to refresh the info panel of the page at a given position. Whether the
 * function overlay is shown is kept as a Boolean in itemView.tag. showFloat and hideFloat keep the
 * tag and the overlay's visibility in step, and the root click reads the tag to decide which one
 * to call.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AppConfigManager
import unnamed.DetailVideoController
import unnamed.MoveIntegralHelper
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * The controller's holders map is written in convert and read in onPageScrolled. Both sides key it
 * by position, so those positions must match for a scroll to refresh the right page.
 */
class Detail4StaticAdapter(
    activity: AppCompatActivity,
    tag: String?,
    var controller: DetailVideoController,
) : BaseDetailAdapter(activity, 1, tag, R.layout.layout_wallpaper_detail_4_static) {

    /**
     * Rebinds only the info panel. If no entry exists for the position, run is skipped. Any
     * exception during the lookup or rebind is swallowed, which leaves the page unchanged.
     */
    override fun onPageScrolled(position: Int) {
        try {
            val item = controller.holders[position]
            item?.run {
                bindInfo(holder, wallpaper)
            }
        } catch (_: Exception) {

        }
    }

    /**
     * bindContent runs first so the overlay and info panel are set before the listeners are
     * attached. The holder is registered last, and a recycled holder's new position overwrites
     * whatever entry was stored at that position.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindContent(holder, item)
        bindClicks(holder, item)
        bindMoveIntegral(holder)

        controller.holders[holder.layoutPosition] = WallpaperItem(holder, item)
    }

    /**
     * VIP标志
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        // Only a value of 1 shows the tag, and every other value hides it. The tag text is
        // replaced only when isIaa is true and a current product exists. Otherwise the TextView
        // keeps its existing text, which on a recycled view may come from an earlier item.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppConfigManager.isIaa()) {
                val currentProduct = PayManager.getCurrentProduct()
                currentProduct?.apply {
                    val vipTagContent = StringDecoder.decrypt("") + this.showAmount

                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = vipTagContent
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * 信息面板
     */
    private fun bindInfo(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {

        // The progress overlay is hidden on every rebind, including rebinds triggered by page
        // scrolls.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE

        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        setCountLabel(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decrypt("") + item.designer

        setTagList(holder.itemView.findViewById(R.id.rcvDetailTag), item.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun bindMoveIntegral(holder: BaseViewHolder) {
        MoveIntegralHelper.bindView(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }

    /**
     * 展示功能浮层
     */
    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        // A tag of true means the overlay is visible. The flRoot click handler depends on this
        // value.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE

        // The VIP tag is refreshed each time the overlay is shown, so its text follows the current
        // product at that moment.
        bindVipTag(holder, item)
    }

    /**
     * 隐藏功能浮层
     */
    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * 事件注册
     */
    private fun bindClicks(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // This early return is what keeps the !! on the next line from throwing.
            if (item.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, item.author!!)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Clicks on the same view within 1000 ms of an accepted click are ignored.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            setWallpaper(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) return@setOnClickListener
            handleWallpaperAction(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            reportClickThenPreview(holder, item)
        }
        // Because bindContent calls showFloat, every freshly bound page starts with the overlay
        // visible. The first tap on the root therefore hides it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloat(holder, item)
            } else {
                showFloat(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) return@setOnClickListener
            reportCollectClick(item)
        }
    }

    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        showFloat(holder, item)
        bindInfo(holder, item)

        // Zoom resize mode with controls disabled, so the player view shows no playback UI.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // onLoadCleared does nothing, so the ImageView is not reset when Glide clears this target.
        // loadFirstImage runs only after the bitmap has been set on the same ImageView.
        Glide
            .with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }
            })
    }
}
