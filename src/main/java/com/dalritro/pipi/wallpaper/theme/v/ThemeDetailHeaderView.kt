/*
 * Drives the header of a theme detail screen: a horizontally paged strip of carousel preview
 * images with a matching row of dot indicators, plus a wallpaper preview area that shows either a
 * muted, looping video or a static image. Both adapters receive the same carousel list, and when a
 * scroll settles the first fully visible page becomes the highlighted dot. The player is built
 * lazily and attached to the TextureView, and each reported video size re-fits that view. The
 * owner calls showWallpaper to switch previews and release to free the player.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.AdapterExtension
import unnamed.BaseViewDelegate
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

/**
 * Construction immediately runs the base delegate's execute(), so the views under rootView must
 * already exist when this object is created.
 */
class ThemeDetailHeaderView(var activity: AppCompatActivity, var rootView: View, var themeBean: ThemeBean) : BaseViewDelegate() {
    private val adapter by lazy { Adapter() }
    /**
     * Built on first access, so the first call that touches exoPlayer creates the one instance
     * used for the object's lifetime.
     */
    private val exoPlayer by lazy { buildExoPlayer() }
    private val indexAdapter by lazy { IndexAdapter() }

    init {
        execute()
    }

    private fun buildExoPlayer(): ExoPlayer {
        return ExoPlayer.Builder(activity).build().apply {
            // The single item loops, starts as soon as it is prepared, and plays muted.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
        }
    }

    override fun initListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only once the fling has fully stopped and the snap helper has settled on
                // a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    // Returns -1 when no item is completely visible, in which case no dot matches
                    // and every dot is drawn dimmed.
                    val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    indexAdapter.selectedIndex = position
                    // A full rebind is needed so the previously lit dot also redraws as
                    // unselected.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                val playerView = rootView.findViewById<TextureView>(R.id.playerView)
                // Each size change recomputes the transform from the view's current measured size.
                if (playerView != null) {
                    updateTransform(
                        playerView, playerView.measuredWidth.toFloat(), playerView.measuredHeight.toFloat(), videoSize.width.toFloat(), videoSize.height.toFloat()
                    )
                }
            }
        })
    }

    override fun bindData() {
        // If carousels is null, both lists stay as they are; otherwise dot i always pairs with
        // page i.
        themeBean.carousels?.let {
            adapter.setNewInstance(it)
            indexAdapter.setNewInstance(it)
        }
    }

    override fun initView() {
        exoPlayer.setVideoTextureView(rootView.findViewById(R.id.playerView))
        // Snapping makes each fling land on one whole page, which is what lets the first
        // completely visible position serve as the page index.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        adapter.loadMoreModule.preLoadNumber = 3

        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter

    }

    override fun onDetach() {

    }

    /**
     * Each page loads its item's url into the preview ImageView with Glide.
     */
    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), AdapterExtension {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(context).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

    }

    fun showWallpaper(item: ThemeWallpaperBean) {
        // A wpType of 0 selects the video path; any other value shows a static image.
        if (item.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem = MediaItem.fromUri(item.wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // Pausing keeps the hidden player from running behind the image.
            exoPlayer.pause()

            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val imgUrl = item.wpUrl

            // Custom wallpapers are loaded from the url parsed as a Uri; others are passed to
            // Glide as a plain string.
            if (item.isCustom) {
                Glide.with(activity).load(Uri.parse(imgUrl)).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                Glide.with(activity).load(imgUrl).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }


        }
    }

    fun release() {
        // The lazy property keeps this released instance, so it is not rebuilt if the object is
        // used again.
        exoPlayer.release()
    }

    // Scales the video so that it fills the view while keeping its aspect ratio, centred on the cropped axis.
    private fun updateTransform(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        // Any exception leaves the previous transform in place.
        try {

            val matrix = Matrix()
            val wRatio = viewWidth / videoWidth
            val hRatio = viewHeight / videoHeight
            val matrixWRatio = videoWidth / viewWidth
            val matrixHRatio = videoHeight / viewHeight
            // The TextureView stretches the frame to the view's size; this scale undoes that
            // stretch, and the uniform preScale then enlarges the frame until it covers the view.
            matrix.postScale(matrixWRatio, matrixHRatio)
            // Example: view 1080x1920, video 1920x1080 gives wRatio 0.5625 and hRatio about 1.778,
            // so the frame scales to about 3413 wide and shifts (1080 - 3413) / 2 ≈ -1167 to
            // centre it.
            if (wRatio < hRatio) {
                matrix.preScale(hRatio, hRatio)
                matrix.postTranslate((viewWidth - videoWidth * hRatio) / 2, 0f)
            } else {
                matrix.preScale(wRatio, wRatio)
                matrix.postTranslate(0f, (viewHeight - videoHeight * wRatio) / 2)
            }
            textureView.setTransform(matrix)
            // postInvalidate schedules a redraw and can be called off the UI thread.
            textureView.postInvalidate()
        } catch (_: Exception) {
        }
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {

        /**
         * Starts at 0 so the first dot is lit before any scroll happens.
         */
        var selectedIndex = 0

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // The dot is lit by comparing the holder's layout position with the current page
            // index.
            val layoutPosition = holder.layoutPosition
            if (selectedIndex == layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }

    }
}
