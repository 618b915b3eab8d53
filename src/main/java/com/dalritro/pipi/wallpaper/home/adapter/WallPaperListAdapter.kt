package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdPresenter

/**
 * The two-column wallpaper list used by the home tabs, tag/topic/4K/charge lists, search results and the
 * mine lists. An item whose coverAdType is set is an ad slot (fixed slot = the first ad tag, every-N slot =
 * the second); a wallpaper shows its preview, a video mark for dynamic ones and a VIP mark.
 *
 * @param showInfo show the wallpaper's name under its preview
 * @param type the list's source (search source, mine list type, ...)
 * @param tabIndex the home mode the list belongs to (0 = static, 1 = dynamic); it gives the [style]
 * @param showAd whether ad slots are filled
 */
class WallPaperListAdapter @JvmOverloads constructor(
    val activity: Activity,
    list: ArrayList<WallPaperBean>,
    val showInfo: Boolean = false,
    val type: Int = 0,
    val tabIndex: Int = 0,
    val showAd: Boolean = true
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wall_paper_list, list), LoadMoreModule {

    enum class AdapterMode { COMMON, DECORATE, TEXT_LOCK }

    var mode = AdapterMode.COMMON
        private set

    /** 0 = static list style, 1 = dynamic list style. */
    val style: Int
        get() = if (tabIndex == 1) 1 else 0

    private var adTagOne: AdTag? = null

    /** the list screen this adapter belongs to (the category list of the default-shown category hands itself over) */
    var callback: unnamed.WallpaperListCallback? = null
        private set

    fun setCallback(callback: unnamed.WallpaperListCallback?) {
        this.callback = callback
    }
    private var adTagTwo: AdTag? = null

    /** the wallpapers shown (the guest list reads and sets them under these names) */
    val dataList: List<WallPaperBean>
        get() = data

    fun setDataList(list: Collection<WallPaperBean>?) = setList(list)

    fun setAdapterMode(mode: AdapterMode) {
        this.mode = mode
        notifyDataSetChanged()
    }

    fun setAdTagOne(tag: AdTag) {
        adTagOne = tag
    }

    fun setAdTagTwo(tag: AdTag) {
        adTagTwo = tag
    }

    fun setTopAdTag(tag: AdTag) = setAdTagOne(tag)

    fun setBottomAdTag(tag: AdTag) = setAdTagTwo(tag)

    fun setPrimaryAdTag(tag: AdTag) = setAdTagOne(tag)

    fun setSecondaryAdTag(tag: AdTag) = setAdTagTwo(tag)

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val image = holder.getView<ImageView>(R.id.imgWallpaperItem)
        val adFrame = holder.getView<FrameLayout>(R.id.flAd)
        val adTag = when (item.coverAdType) {
            ListDataHelper.ListAdType.BANNER_FIXED_AD -> adTagOne
            ListDataHelper.ListAdType.BANNER_N21_AD -> adTagTwo
            else -> null
        }
        if (adTag != null) {
            image.visibility = View.GONE
            holder.setGone(R.id.imgVideoMark, true)
            holder.setGone(R.id.imgVipMark, true)
            holder.setGone(R.id.tvWallpaperName, true)
            adFrame.visibility = View.VISIBLE
            adFrame.removeAllViews()
            if (showAd && mode == AdapterMode.COMMON) {
                AdPresenter.Builder(adTag)
                    .withContainer(AdContainer().apply { attach(adFrame) })
                    .build()
                    .show(activity)
            }
            return
        }
        adFrame.visibility = View.GONE
        image.visibility = View.VISIBLE
        val url = when {
            !item.reSizeImg.isNullOrEmpty() -> item.reSizeImg
            !item.videoImg.isNullOrEmpty() -> item.videoImg
            !item.previewImage.isNullOrEmpty() -> item.previewImage
            else -> item.wallpaperImg
        }
        Glide.with(context).load(url).into(image)
        holder.setGone(R.id.imgVideoMark, item.type != 1)
        holder.setGone(R.id.imgVipMark, item.vipFeatures <= 0)
        val name = if (item.type == 6) item.tagName else item.wallpaperName
        holder.getView<TextView>(R.id.tvWallpaperName).text = name
        holder.setGone(R.id.tvWallpaperName, !showInfo || name.isNullOrEmpty())
    }
}
