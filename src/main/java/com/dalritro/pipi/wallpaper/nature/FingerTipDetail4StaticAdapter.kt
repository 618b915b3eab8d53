/*
 * Detail pager adapter for static fingertip wallpapers. convert fills each page, wires its clicks,
 * and records the holder in the shared DetailVideoController under its layout position. Each bind
 * shows the floating panel, fills in the collect state, count and name, and sets up the player
 * view to zoom without controls. It then loads the wallpaper as a bitmap through Glide into
 * ivDetail and passes that view to loadFirstImage. itemView.tag holds a Boolean for whether the
 * floating panel is shown, and a tap on flRoot flips it. The set, download and collect buttons
 * ignore repeat clicks within 1000 ms.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallpaperItem

/**
 * 指尖
 */
class FingerTipDetail4StaticAdapter( activity: AppCompatActivity, wallpaperList: String?, holderCache: DetailVideoController   ) :
   BaseDetailAdapter(
        activity,
   1 ,  wallpaperList, R.layout.fingertip_layout_wallpaper_detail_4_static
    ) {
    /**
     * Supplied by the caller and written on every bind, so the holder map it carries is shared
     * with whatever else holds the controller.
     */
    var holderCache = holderCache

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        val viewDelegate = helper
        //数据填充
        bindPlayer( helper, item)
        //点击事件
        bindClickListeners( helper, item)
        // The entry for this layout position is replaced on each bind. A recycled holder bound at
        // a new position is also stored under that new key.
        holderCache.holders[viewDelegate.layoutPosition] =
            WallpaperItem(viewDelegate, item)
    }


    /**
     * Scrolling between pages does nothing in this adapter.
     */
    override fun onPageScrolled(position: Int) {
    }

    /**
     * 数据填充
     */
    private fun bindPlayer(viewDelegate: BaseViewHolder, item: WallPaperBean) {
        //默认显示浮动布局
        showFloatPanel( viewDelegate, item)
        //收藏状态和个数
        bindCollectInfo( viewDelegate, item)
        val pv = viewDelegate.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        pv.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        //控制条不显示
        pv.useController = false
        // Set visible on every bind, so a recycled holder shows the image layer whatever its
        // earlier state.
        viewDelegate.itemView.findViewById<ImageView>(R.id.ivDetail).visibility =
            View.VISIBLE
        Glide.with(adapterContext)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                // Left empty, so the bitmap already set on ivDetail stays in place when Glide
                // clears the request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    viewDelegate.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    // loadFirstImage gets the same ImageView only after the bitmap has been set on
                    // it.
                    loadFirstImage(viewDelegate.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }

            })
    }

    /**
     * 收藏状态和个数
     */
    private fun bindCollectInfo(helper: BaseViewHolder, item: WallPaperBean) {
        val ivCollect = helper.itemView.findViewById<ImageView>(R.id.ivCollect)//收藏按钮状态选中不选中  收藏数量
        // The icon comes from collectStatus and the label from collectNum, through helpers in the
        // base adapter.
        setCollectIcon(ivCollect, item.collectStatus)
        val tvCollect = helper.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountLabel(tvCollect, item.collectNum)
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * 显示浮动view
     */
    private fun showFloatPanel(viewDelegate: BaseViewHolder, item: WallPaperBean) {  //显示
        // The tag must match the panel state, because the flRoot click reads it to decide between
        // hiding and showing.
        viewDelegate.itemView.tag = true
        viewDelegate.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.VISIBLE
    }

    /**
     * 隐藏
     */
    private fun hideFloatPanel(viewDelegate: BaseViewHolder, item: WallPaperBean) {
        viewDelegate.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.GONE
        // Setting the tag to false makes the next tap on flRoot show the panel again.
        viewDelegate.itemView.tag = false
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners(viewDelegate: BaseViewHolder, item: WallPaperBean) {
        // The debounce key here is the clicked view v, while the other buttons look their view up
        // again. Either way it keys on the same button.
        viewDelegate.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { v ->
                if (!DebouncingUtils.isValid(
                        v, 1000
                    )
                ) return@setOnClickListener
                setWallpaper(viewDelegate, item)
            }

        viewDelegate.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { v ->
                if (!DebouncingUtils.isValid(
                        viewDelegate.itemView.findViewById(R.id.ivDownload),
                        1000
                    )
                ) return@setOnClickListener
                handleWallpaperAction(viewDelegate, item)
            }


        viewDelegate.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { v ->
                if (viewDelegate.itemView.tag == true) {
                    hideFloatPanel(
                        viewDelegate,
                        item
                    )
                } else {
                    showFloatPanel(
                        viewDelegate,
                        item
                    )
                }

            }

        // A second tap within 1000 ms is dropped, so reportCollectClick runs at most once in that
        // window.
        viewDelegate.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { v ->
                if (!DebouncingUtils.isValid(
                        viewDelegate.itemView.findViewById(R.id.ivCollect),
                        1000
                    )
                ) return@setOnClickListener
                reportCollectClick(item)
            }
    }
}
