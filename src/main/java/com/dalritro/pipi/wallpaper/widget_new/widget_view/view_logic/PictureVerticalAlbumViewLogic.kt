/*
 * Applies the vertical photo album's settings to an inflated view: border, text colour, title,
 * photos, background colour and alpha. The methods are independent and may be called in any order.
 * updateTextColor and updateBackgroundColor re-parse PictureAlbumConfig from entity.code instead
 * of taking it as a parameter, then pass it to their callbacks together with the target view.
 * updatePhotos loads one group's photos into numbered slots and fills the remaining slots, up to
 * four, with bundled images.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.PictureResourceHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * 竖向相册的逻辑
 */
class PictureVerticalAlbumViewLogic {

    /**
     * 更新组件边框
     */
    fun updateBorder(view: View, entity: ExecEntity, config: PictureAlbumConfig) {
        view.findViewById<ImageView>(R.id.ivBorder).apply {
            PictureResourceHelper.applyPictureBorder(this, entity, config.border.borderBean.borderName)
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, entity: ExecEntity, bean: ColorBean) {
        val config = PictureAlbumConfig.parseConfig(entity.code)
        // 获取文字控件
        val textViews = mutableListOf<TextView>()
        // collectTextViews fills the list from view's hierarchy. Each TextView then gets its own
        // callback, which shares the parsed config.
        WidgetHelper.collectTextViews(view, textViews)

        textViews.forEach {
            val callback = VerticalTextColorCallback(it, config)
            TextColorApplier.applyColor(it, bean, callback)
        }
    }

    /**
     * 更新标题
     */
    fun updateTitle(view: View, config: PictureAlbumConfig) {
        // The title id comes from the utils module's R class, not the app's R.
        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle).apply {
            text = config.text.text
        }
    }

    /**
     * 更新照片内容
     */
    fun updatePhotos(view: View, config: PictureAlbumConfig, position: Int) {
        // An out-of-range position, or a config with no groups, returns without touching any slot,
        // so previously shown images stay.
        if (position !in 0..(config.photos.photos.size - 1)) return

        val photos = config.photos.photos[position].photos

        // Slots are numbered from 1, so the photo at index 0 goes to slot 1. Ids are built from
        // StringDecoder output with that number appended.
        photos.forEachIndexed { index, photo ->
            val image = view.findViewById<ImageView>(
                view.context.resources.getIdentifier(
                    StringDecoder.decrypt("") + (index + 1),
                    StringDecoder.decrypt(""),
                    view.context.packageName
                )
            )
            WidgetHelper.loadImageInto(photo.fileUrl, image)
        }

        // 补充默认图片
        if (photos.size in 0..3) {
            for(i in 3 downTo photos.size) {
                val image = view.findViewById<ImageView>(
                    view.context.resources.getIdentifier(
                        StringDecoder.decrypt("") + (i + 1),
                        StringDecoder.decrypt(""),
                        view.context.packageName
                    )
                )
                // Each default is chosen by slot index, so a slot always shows the same
                // placeholder whatever the photo count.
                image.setImageResource(
                    when (i) {
                        0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                        1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                        2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                        else -> R.mipmap.img_widget_vertical_photo_album_44_4
                    }
                )

            }
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(view: View, entity: ExecEntity, choose: BackgroundColorChoose) {
        val config = PictureAlbumConfig.parseConfig(entity.code)

        view.findViewById<ImageView>(R.id.ivBackgroundColor).apply {
            val context = view.context
            val callback = VerticalBackgroundColorCallback(this, config)
            BackgroundApplier.applyBackground(context, this, choose, callback)
        }
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(view: View, position: Int) {
        // Alpha is driven by the same position value through ImageAlphaHelper, as in the scroll
        // widget.
        val imageView = view.findViewById<ImageView>(R.id.ivBackgroundColor)
        ImageAlphaHelper.applyAlpha(imageView, position)
    }
}
