/*
 * Binds landing list entries to one of three row types, chosen by each LandingBean's type field.
 * Plain rows show a wallpaper. The two ad rows reuse the same wallpaper binding and then load an
 * ad into the row's flAd frame. A wallpaper row prefers a locally saved image under the wallpaper
 * directory and falls back to the bean's previewImage. It also tints the preview background in a
 * cycle of four colors by position, picks a label image from the VIP flag, and hands the row to a
 * debug binder. Ads are shown against the top activity captured on first use.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdPresenter
import unnamed.AdapterExtension
import unnamed.DebugInfoBinder
import unnamed.StringDecoder
import unnamed.ViewFactoryRegistry

class LandingItemFragmenAdapter :
    BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(null), AdapterExtension {

    companion object {
        /**
         * 普通 item
         */
        const val ADAPTER_LIST_ITEM = 0

        /**
         * 广告 item
         */
        const val ADAPTER_LIST_AD_ITEM = 1

        /**
         * 瀑布流广告
         */
        const val ADAPTER_LIST_AD_ITEM_WATER = 2
    }

    /**
     * Both ad types share the ad layout; they differ only in the AdTag chosen in bindAd.
     */
    init {
        addItemType(ADAPTER_LIST_ITEM, R.layout.item_landing_adapter_list)
        addItemType(ADAPTER_LIST_AD_ITEM, R.layout.item_landing_adapter_list_for_ad)
        addItemType(ADAPTER_LIST_AD_ITEM_WATER, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * 用于展示广告的 Activity
     */
    private val attachedActivity: Activity by lazy() {
        // Resolved once, on the first ad bind, so later ads keep using whichever activity was on
        // top at that moment.
        ActivityUtils.getTopActivity()
    }

    /**
     * 数据
     * @param helper BaseViewHolder
     * @param itemData LandingBean
     */
    private fun bindItem(
        helper: BaseViewHolder,
        itemData: LandingBean
    ) {
        ListShowEffectHelper.showEffect(
            helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),
            itemData
        )
        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(
            backgroundColorFor(helper.layoutPosition)
        )
        // The local path is cacheDir plus the id, then a decoded suffix only when make is true,
        // then a second decoded suffix; for example, id 7 with make false gives cacheDir, "7" and
        // the second suffix only.
        val imagePath = StringBuffer(cacheDir)
        imagePath.append(itemData.id)
        if (itemData.make) {
            imagePath.append(StringDecoder.decrypt(""))
        }
        imagePath.append(StringDecoder.decrypt(""))
        val file = File(imagePath.toString())
        // A saved copy takes priority over the remote preview, so a wallpaper already stored on
        // the device is shown from disk.
        if (file.exists()) {
            Glide.with(context).load(file)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            Glide.with(context).load(itemData.previewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }
        if (itemData.vipFeatures == 1) {
            // Loading a null model makes Glide show the placeholder drawable, and it also replaces
            // any earlier request on this recycled view.
            Glide.with(context).load(null as Any?).placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            Glide.with(context).load(null as Any?).placeholder(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

        // 调试信息绑定
        val llDebugRoot = helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
        DebugInfoBinder.bind(llDebugRoot, itemData)
    }

    /**
     * 壁纸保存路径
     */
    private var cacheDir: String = WallPaperModuleHelper.getWallpaperDir()

    /**
     * 绑定广告
     */
    private fun bindAd(
        type: Int,
        helper: BaseViewHolder,
        itemData: LandingBean
    ) {
        bindItem(helper, itemData)
        // Clears the ad left by a previous binding of this recycled holder before a new one is
        // attached.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()


        // ADAPTER_LIST_AD_ITEM maps to AD_33027 and ADAPTER_LIST_AD_ITEM_WATER maps to AD_33020;
        // any other type yields null, and no ad is requested.
        val adTag = when (type) {
            ADAPTER_LIST_AD_ITEM -> {
                AdTag.AD_33027
            }

            ADAPTER_LIST_AD_ITEM_WATER -> {
                AdTag.AD_33020
            }

            else -> {
                null
            }
        }
        if (adTag != null) {
            AdPresenter.Builder(adTag)
                .withExtra(helper.layoutPosition)
                .withContainer(ViewFactoryRegistry.createPrimaryContainer(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .withForceShow()
                .build().show(attachedActivity)
        }

    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Types other than the three registered constants bind nothing.
        when (item.type) {
            ADAPTER_LIST_ITEM -> {
                bindItem(holder, item)
            }

            ADAPTER_LIST_AD_ITEM -> {
                bindAd(ADAPTER_LIST_AD_ITEM, holder, item)

            }

            ADAPTER_LIST_AD_ITEM_WATER -> {
                bindAd(ADAPTER_LIST_AD_ITEM_WATER, holder, item)
            }

            else -> {}
        }
    }

    /**
     * 根据指定的 position 返回背景颜色
     */
    private fun backgroundColorFor(position: Int): Int {
        val cycle = 4
        // Position 5 gives remainder 1, so the four colors repeat every four rows. A negative
        // position such as RecyclerView's NO_POSITION (-1) gives remainder -1 and falls through to
        // the else color.
        val remainder = position % cycle
        return when {
            remainder == 0 -> Color.parseColor(StringDecoder.decrypt(""))
            remainder == 1 -> Color.parseColor(StringDecoder.decrypt(""))
            remainder == 2 -> Color.parseColor(StringDecoder.decrypt(""))
            remainder == 3 -> Color.parseColor(StringDecoder.decrypt(""))
            else -> Color.parseColor(StringDecoder.decrypt(""))
        }
    }
}
