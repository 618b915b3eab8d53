/*
 * Adapter over WallPaperBean items. An item flagged isOccupy shows the clAdd panel and loads no
 * image; any other item hides the panel and loads reSizeImg into imgCover. Each bind stores the
 * holder and its item in holderMap under the layout position. Tapping a row's close icon passes
 * the position to the listener, which setOnCloseListener and the callback property both read and
 * write through one field.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback3
import unnamed.StringDecoder
import unnamed.WallpaperItem

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    var holderMap = HashMap<Int, WallpaperItem>()

    private var clickCallback: Callback3<Int>? = null

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.log(Tag.TAG, StringDecoder.decode("") + holder.layoutPosition + StringDecoder.decode("") + item.wallpaperName)

        var clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)


        if (item.isOccupy) {
            clAdd.visibility = View.VISIBLE
        } else {
            clAdd.visibility = View.GONE

            Glide.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

        }

        // Rebinding a position overwrites its entry, so the map holds at most one item per
        // position.
        holderMap[holder.layoutPosition] = WallpaperItem(holder, item)


        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.log(Tag.TAG, StringDecoder.decode("") + holder.layoutPosition)
            // The position is read at tap time rather than bind time, and nothing happens when no
            // listener has been set.
            clickCallback?.call(holder.layoutPosition)
        }

    }

    fun setOnCloseListener(callback: Callback3<Int>) {
        clickCallback = callback
    }

    /** The close button's listener, as the page sets it. */
    var callback: Callback3<Int>?
        get() = clickCallback
        set(value) {
            clickCallback = value
        }

    /** The pages bound so far, in list order. */
    val holderList: List<WallpaperItem?>
        get() = (0 until data.size).map { holderMap[it] }

    /** The wallpaper of the set the page is showing. */
    private var shownIndex = 0

    fun setCurrentIndex(index: Int) {
        shownIndex = index
    }

}
