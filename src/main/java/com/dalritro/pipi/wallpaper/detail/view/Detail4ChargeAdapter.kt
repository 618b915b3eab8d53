/*
 * Binds each page of a charge animation detail list. convert fills in the page's details and
 * preview image, sets up the player view, wires the click handlers, and stores the holder with its
 * item in the controller's holders map, keyed by layout position. onPageScrolled reads that map to
 * rebind the details of a page that is already bound. onScrollStateChanged pauses Glide loads
 * while the list moves and resumes them once it is idle. Each item view's tag records whether its
 * floating panel is shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_charge.view.*
import unnamed.DetailVideoController
import unnamed.ScrollStateListener
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * 充电动画详情页适配器
 */
class Detail4ChargeAdapter constructor(activity: AppCompatActivity, kv: DetailVideoController) :
    BaseDetailAdapter(
        activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge
    ), ScrollStateListener {

    /**
     * Shared controller: convert writes its holders map and onPageScrolled reads it, so a position
     * must be bound before it can be refreshed.
     */
    var dataSource = kv

    /**
     * Set when the list starts dragging or settling and cleared when it goes idle, so Glide
     * requests are resumed only after they were paused.
     */
    private var isPlaying = false
    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        when (state) {
            // Both moving states pause image requests, and any exception thrown here is dropped
            // silently.
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    isPlaying = true
                    Glide.with(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    if (isPlaying) {
                        Glide.with(activity).resumeRequests()
                    }
                    isPlaying = false
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onPageScrolled(position: Int) {
        try {
            // For an unbound position the lookup or the cast throws, and the catch swallows it, so
            // that page is left unchanged.
            val holder = dataSource.holders[position] as WallpaperItem
            bindDetails(holder.holder, holder.wallpaper)
        } catch (e: Exception) {
        }
    }

    /**
     * 绑定当前页面的数据。
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Tag.log("${StringDecoder.decode("")}${holder.hashCode()}", Tag.TAG)
        // bindVideoItem calls showFloatPanel, so every freshly bound page starts with its panel
        // visible and its tag set to true.
        bindVideoItem(holder, item)
        bindClickListeners(holder, item)
        // A recycled holder bound at a new position gets a new entry, while its old position's
        // entry still points to the same holder.
        dataSource.holders.put(holder.layoutPosition, WallpaperItem(holder, item))
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is the panel-visible flag that the flRoot click reads. Only this method and
        // hideFloatPanel set it.
        holder.itemView?.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
        bindVipTag(holder, item)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView?.tag = false
        holder.itemView.clFloat.visibility = View.GONE
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.imgAuthor.setOnClickListener {
            item.author?.let { author ->
                AuthorUserInfoActivity.start(activity, author)
            }
        }

        holder.itemView.ivDownload.setOnClickListener {
            handleWallpaperAction(holder, item)
        }
        holder.itemView.ivShare.setOnClickListener {
            reportClickThenPreview(holder, item)
        }
        holder.itemView.btSetChargeAnim.setOnClickListener {
            setWallpaperFromDialog(holder, item)
        }
        holder.itemView.btSetWallPaper.setOnClickListener {
            setWallpaper(holder, item)
        }
        holder.itemView.flRoot.setOnClickListener {
            // A fresh page has tag true, so the first tap hides the panel and the second shows it
            // again and refreshes the VIP badge.
            if (holder.itemView?.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }

        holder.itemView.ivCollect.setOnClickListener {
            // A tap within 1000 ms of the last accepted tap on the same view is ignored, so a
            // double tap is reported only once.
            if (DebouncingUtils.isValid(
                    holder.itemView.ivCollect,
                    1000
                )
            ) reportCollectClick(item)
        }
        holder.itemView.ivLike.setOnClickListener {
            if (DebouncingUtils.isValid(
                    holder.itemView.ivLike,
                    1000
                )
            ) reportLikeClick(item)
        }
    }

    private fun bindVideoItem(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)
        bindDetails(holder, item)
        holder.itemView.surfaceView.let {
            // Zoom mode fills the frame and crops any overflow, and the playback controls are
            // hidden.
            it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            it.useController = false
        }

        // The still image is made visible and reloaded from wallpaperImg on every bind.
        holder.itemView.ivDetail.visibility = View.VISIBLE
        holder.itemView.ivDetail.let {
            Glide.with(getDetailContext())
                .load(item.wallpaperImg)
                .into(it)
        }
    }

    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        // The badge shows only when vipFeatures is exactly 1. Any other value, including 0, hides
        // it.
        holder.itemView.imgVipTag4Wallpaper.visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindDetails(holder: BaseViewHolder, item: WallPaperBean) {
        // Used by both convert and onPageScrolled. It refreshes the author avatar, collect and
        // like state, designer, tags and name, but not the video or the preview image.
        loadImage(getDetailContext(), holder.itemView.imgAuthor, item.author?.headUrl)
        setCollectIcon(holder.itemView.ivCollect, item.collectStatus)
        setCountLabel(holder.itemView.tvCollect, item.collectNum)
        setLikeIcon(holder.itemView.ivLike, item.likeStatus)
        setCountText(holder.itemView.tv_like_count, item.likeNum)
        holder.itemView.tv_author.text = "${StringDecoder.decode("")}${item.designer}"
        setTagList(holder.itemView.rcvDetailTag, item.tags)
        holder.itemView.tvDesc.text = item.wallpaperName
    }
}
