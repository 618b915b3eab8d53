/*
 * View holder for a video detail page. It looks up each child view once at construction, so the
 * layout must contain every listed id; a missing one yields null into a non-null property and
 * makes construction throw. mediaPlayer and prepared are mutable playback state for other code to
 * read and set.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
    // ==================控件相关==================
    val playerView: StyledPlayerView = itemView.findViewById(R.id.styledPlayerView)
    val loadingView: View = itemView.findViewById(R.id.loadingView)
    val errorView: View = itemView.findViewById(R.id.errorView)
    val controlsView: View = itemView.findViewById(R.id.controlsView)
    val coverView: View = itemView.findViewById(R.id.coverView)
    val titleView: TextView = itemView.findViewById(R.id.tvVideoTitle)
    val subtitleView: TextView = itemView.findViewById(R.id.tvVideoSubtitle)
    val countView: TextView = itemView.findViewById(R.id.tvPlayCount)
    val timeView: TextView = itemView.findViewById(R.id.tvDuration)
    val thumbView: ImageView = itemView.findViewById(R.id.ivCover)

    // ==================播放相关==================
    var mediaPlayer: MediaPlayer? = null
    var prepared: Boolean = true

}
