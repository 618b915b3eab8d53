/*
 * Binds each page of the guest detail pager with the same zoomed, controller-less player view and
 * a Glide preview image. A constraint Group of overlay views is shown on bind and toggled by taps
 * on the root, with the item view's tag tracking its state. convert records the holder and bean in
 * the controller's holders under the layout position. The set-wallpaper button goes to the
 * overridden setWallpaper, which only asks AppConfigManager to request permissions for the
 * activity.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AppConfigManager
import unnamed.DetailVideoController
import unnamed.StringDecoder
import unnamed.WallpaperItem

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    dataProvider: DetailVideoController
) : BaseDetailAdapter(activity, 0, StringDecoder.decrypt(""), R.layout.layout_wallpaper_detail_4_guest) {

    var dataProvider: DetailVideoController = dataProvider

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindView(holder, bean)
        setClickListeners(holder, bean)
        // This entry is written after the views are bound and wired, so a lookup by this position
        // gets the holder and bean from the latest convert.
        dataProvider.holders[holder.layoutPosition] = WallpaperItem(holder, bean)
    }

    private fun bindView(holder: BaseViewHolder, bean: WallPaperBean) {
        // The group is shown on every bind, which resets the tag to true even for a recycled view
        // whose group was hidden.
        showGroup(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun setClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            setWallpaper(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag that is exactly true hides the group; null or any other value shows it.
            if (holder.itemView.tag == true) {
                hideGroup(holder, bean)
            } else {
                showGroup(holder, bean)
            }
        }
    }

    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        // Setting a Group's visibility applies it to every view the group references in the
        // layout.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * The holder, data and setDetail arguments are not used; each call only passes the activity to
     * the permission request.
     */
    override fun setWallpaper(holder: BaseViewHolder, data: WallPaperBean, setDetail: Boolean) {
        AppConfigManager.requestPermissions(activity)
    }

}
