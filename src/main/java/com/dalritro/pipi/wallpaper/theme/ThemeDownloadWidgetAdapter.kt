/*
 * Binds each widget preview URL to a row and loads the image with Glide as a bitmap. The ImageView
 * is sized to half the screen width, with a height that keeps the bitmap's aspect ratio. The row's
 * tag holds the URL it was last bound to, so a load that finishes after the row is rebound is
 * dropped.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.UrlHolder

class ThemeDownloadWidgetAdapter : BaseQuickAdapter<UrlHolder, BaseViewHolder>(R.layout.item_theme_download_widget_list) {


    /**
     * Computed once on first use, for example 540 px on a 1080 px wide screen.
     */
    val imgWidget: Int by lazy {
        ScreenUtils.getScreenWidth() / 2
    }


    override fun convert(holder: BaseViewHolder, item: UrlHolder) {
        // Set before the load starts so the check in onResourceReady compares against the latest
        // binding.
        holder.itemView.tag = item.url
        Glide.with(context).asBitmap().load(item.url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (holder.itemView.tag != item.url) return // the row shows another widget by now
                val imageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                val bitmapWidth = resource.width
                val bitmapHeight = resource.height
                // Keep the bitmap's aspect ratio at the fixed item width
                val wantHeight = imgWidget * bitmapHeight / bitmapWidth
                val layoutParams = imageView.layoutParams

                // For example, a 400×800 bitmap at a width of 540 gives 540 * 800 / 400 = 1080 px;
                // integer division drops any fraction.
                layoutParams.height = wantHeight
                layoutParams.width = imgWidget
                imageView.layoutParams = layoutParams

                imageView.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

}
