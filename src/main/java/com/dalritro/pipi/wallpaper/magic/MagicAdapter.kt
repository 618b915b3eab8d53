/*
 * Binds MagicBean items in a load-more list by item type: 0 is a plain preview, and 1 and 2 add an
 * ad into flAd. Each type draws the same preview via bindItemImage: a Lottie effect, a background
 * colour cycling every four positions, a cached local file when one exists or the remote
 * previewImage otherwise, and a VIP or default label.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import kotlinx.android.synthetic.main.item_magic_list.view.lottieAnimView
import kotlinx.android.synthetic.main.item_magic_list.view.magicPreviewImage
import kotlinx.android.synthetic.main.item_magic_list.view.magictypeLabel
import kotlinx.android.synthetic.main.item_magic_list_for_ad.view.flAd

import unnamed.AdPresenter
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder
import unnamed.ViewFactoryRegistry

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // 0: plain item; 1 and 2: item with an ad slot
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    /**
     * Cast happens lazily on first bindAd, and throws ClassCastException if the adapter's context
     * is not an Activity.
     */
    private val activity by lazy { context as Activity }

    /**
     * Read once when the adapter is constructed, so later changes to the helper's value are not
     * seen.
     */
    private var cacheDir: String = WallPaperModuleHelper.cacheDir


    private fun bindItemImage(helper: BaseViewHolder, item: MagicBean) {
        val imgLottie = helper.itemView.lottieAnimView
        ListShowEffectHelper.bindEffect(imgLottie, item)
        helper.itemView.magicPreviewImage.setBackgroundColor(pickBackgroundColor(helper.layoutPosition))
        // No separator is inserted between cacheDir and the id.
        val file = File(StringBuffer(cacheDir).append(item.id).append(StringDecoder.decode("")).toString())
        if (file.exists()) {
            Glide.with(context).load(file).into(helper.itemView.magicPreviewImage)
        } else {
            Glide.with(context).load(item.previewImage).into(helper.itemView.magicPreviewImage)
        }
        if (item.vipFeatures == 1) {
            // Loading a null model makes Glide show the placeholder drawable in the label view.
            Glide.with(context).load(null as Any?).placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.magictypeLabel)
        } else {
            Glide.with(context).load(null as Any?).placeholder(R.mipmap.bg_magic)
                .into(helper.itemView.magictypeLabel)
        }

    }

    private fun bindAd(index: Int, helper: BaseViewHolder, item: MagicBean) {
        bindItemImage(helper, item)
        // Clears views left in flAd from an earlier bind before the new ad is requested.
        helper.itemView.flAd.removeAllViews()

        // convert only passes 1 or 2, so the null branch is not reached from there.
        val tag = when (index) {
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }
        if (null == tag) {
            return
        }
        AdPresenter.Builder(tag)
            .withExtra(helper.layoutPosition)
            .withContainer(ViewFactoryRegistry.createPrimaryContainer(helper.itemView.flAd))
            .withForceShow()
            .build()
            .show(activity)
    }

    /**
     * For example, position 6 gives 6 % 4 = 2. A negative position such as -1 (no position) gives
     * -1 and falls to the else branch.
     */
    private fun pickBackgroundColor(position: Int): Int = when (position % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

    override fun convert(helper: BaseViewHolder, item: MagicBean) {

        // Types other than 0, 1 and 2 leave the holder unbound.
        when (item.type) {
            0 -> bindItemImage(helper, item)

            1 -> bindAd(1, helper, item)

            2 -> bindAd(2, helper, item)
        }
    }

}
