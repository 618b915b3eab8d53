/*
 * Renders the scrolling-photo widget's two strips as bitmaps, with position 0 as the top strip and
 * any other position as the bottom one. It also applies border, background colour and alpha to
 * either an inflated view or a RemoteViews. updatePhoto and updateRemotePhoto both go through
 * createPictureBitmap, which falls back to createDefaultPictureBitmap when the position has no
 * configured group or the group is empty. Each strip inflates the same image layout, fills its
 * numbered ImageViews by cycling through a photo list, and rasterises the result at 883dp wide by
 * pipi_dp_62 high. Nothing is kept between calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.PictureResourceHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * 滚动照片 逻辑类
 */
class PictureScrollViewLogic {

    /**
     * 创建默认样式的图片
     */
    private fun createDefaultPictureBitmap(context: Context, position: Int): Bitmap {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.view_widget_picture_scroll_42_image,
                null)
        // Position 0 cycles five bundled defaults and every other position cycles six, so the two
        // strips show different placeholder sets.
        val defaultPhotos = if (position == 0) listOf(
            R.mipmap.img_widget_picture_scroll_42_default_1,
            R.mipmap.img_widget_picture_scroll_42_default_2,
            R.mipmap.img_widget_picture_scroll_42_default_3,
            R.mipmap.img_widget_picture_scroll_42_default_4,
            R.mipmap.img_widget_picture_scroll_42_default_5,
        ) else listOf(
            R.mipmap.img_widget_picture_scroll_42_default_6,
            R.mipmap.img_widget_picture_scroll_42_default_7,
            R.mipmap.img_widget_picture_scroll_42_default_8,
            R.mipmap.img_widget_picture_scroll_42_default_9,
            R.mipmap.img_widget_picture_scroll_42_default_10,
            R.mipmap.img_widget_picture_scroll_42_default_11,
        )

        // Declared var because it is replaced with a fresh iterator whenever the list runs out,
        // giving wrap-around.
        var photoIterator = defaultPhotos.iterator()

        // Slot ids are resolved by name: StringDecoder output with the slot number appended,
        // looked up in this package. Slots whose ImageView is not found are skipped.
        for (i in 1..10) {
            val image = view.findViewById<ImageView>(
                context.resources.getIdentifier(
                    StringDecoder.decrypt("") + i,
                    StringDecoder.decrypt(""),
                    context.packageName
                )
            )
            if (image != null) {
                // Wrap-around example: with the five position-0 defaults, slots 6 to 10 reuse
                // images 1 to 5. With six defaults, slots 7 to 10 reuse images 1 to 4.
                val photoRes = if (photoIterator.hasNext()) {
                    photoIterator.next()
                } else {
                    photoIterator = defaultPhotos.iterator()
                    photoIterator.next()
                }
                image.setImageResource(photoRes)
            }
        }

        // The strip is measured and drawn offscreen at a fixed size: 883dp converted to pixels by
        // width, and the pipi_dp_62 dimension by height.
        return WidgetHelper.createViewBitmap(
            view,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62)
        )
    }


    /**
     * 创建Bitmap
     */
    private fun createPictureBitmap(
        context: Context,
        config: PictureAlbumConfig,
        position: Int,
    ): Bitmap {
        // Any position outside 0 until the group count falls back to defaults, including negative
        // positions. When there are no groups the range is 0..-1, so every position falls back.
        if (position !in 0..(config.photos.photos.size - 1)) {
            return createDefaultPictureBitmap(context, position)
        }

        val photos = config.photos.photos[position].photos
        // maxNum, not the photo count, decides how many slots are tried. A maxNum below 1 runs no
        // iterations and yields the bare layout.
        val maxNum = config.photos.photos[position].maxNum

        var photoIterator = photos.iterator()

        // This early return is required because the wrap-around branch calls next() on a fresh
        // iterator, which would throw on an empty list.
        if (photos.isEmpty()) {
            return createDefaultPictureBitmap(context, position)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(
                R.layout.view_widget_picture_scroll_42_image,
                null)


            for (i in 1..maxNum) {
                val image = view.findViewById<ImageView>(
                    context.resources.getIdentifier(
                        StringDecoder.decrypt("") + i,
                        StringDecoder.decrypt(""),
                        context.packageName
                    )
                )
                if (image != null) {
                    // Example: with 3 photos and maxNum 7, the slots receive photos 1, 2, 3, 1, 2,
                    // 3, 1.
                    val photoRes = if (photoIterator.hasNext()) {
                        photoIterator.next()
                    } else {
                        photoIterator = photos.iterator()
                        photoIterator.next()
                    }
                    // Photos are loaded from each entry's fileUrl, whereas the default strip uses
                    // bundled resource ids.
                    WidgetHelper.loadImageInto(photoRes.fileUrl, image)
                }
            }

            return WidgetHelper.createViewBitmap(
                view,
                SizeUtils.dp2px(883f),
                context.getDimenPixelSize(R.dimen.pipi_dp_62)
            )
        }
    }

    /**
     * 更新组件内部
     */
    fun updatePhoto(view: View, config: PictureAlbumConfig, position: Int) {
        val context = view.context
        val bitmap = createPictureBitmap(context, config, position)
        // The same position-to-view mapping (0 to ivTop, else ivBottom) is used by
        // updateRemotePhoto.
        val imageId = if (position == 0) R.id.ivTop else R.id.ivBottom
        view.findViewById<ImageView>(imageId).setImageBitmap(bitmap)
    }

    /**
     * 更新组件边框，内部View使用
     */
    fun updateBorder(view: View, entity: ExecEntity, config: PictureAlbumConfig) {
        view.findViewById<ImageView>(R.id.ivBorder).apply {
            PictureResourceHelper.applyPictureBorder(this, entity, config.border.borderBean.borderName)
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(view: View, entity: ExecEntity, choose: BackgroundColorChoose) {
        val imageView: ImageView = view.findViewById(R.id.ivBackgroundColor)
        val context = view.context
        val callback = ScrollBackgroundColorCallback(imageView)
        BackgroundApplier.applyBackground(context, imageView, choose, callback)
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(view: View, position: Int) {
        val imageView = view.findViewById<ImageView>(R.id.ivBackgroundColor)
        ImageAlphaHelper.applyAlpha(imageView, position)
    }

    /**
     * 更新远端相框
     */
    fun updateRemoteBorder(
        views: RemoteViews,
        context: Context,
        entity: ExecEntity,
        config: PictureAlbumConfig
    ) {
        // A result of -1 means no border resource, so the template's ImageView keeps its layout
        // default.
        val borderResId =
            PictureResourceHelper.getBorderResId(entity, config.border.borderBean.borderName)
        // The template is inflated detached and is never attached to the widget. It serves only as
        // a drawing source for the bitmap below.
        val root: View = LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_42,
            null)
        val imageView = root.findViewById<ImageView>(R.id.ivBackgroundColor)
        // 背景
        if (borderResId != -1) {
            imageView.setImageResource(borderResId)
        }

        // The captured template is rounded according to the entity and then placed into the
        // RemoteViews' ivBorder, not into the template's own ivBorder.
        views.setImageViewBitmap(R.id.ivBorder, WidgetHelper.captureRoundedView(root, entity))
    }

    /**
     * 更新远端照片
     */
    fun updateRemotePhoto(views: RemoteViews, context: Context, config: PictureAlbumConfig, position: Int) {
        val imageId = if (position == 0) R.id.ivTop else R.id.ivBottom
        // Uses the same bitmap path as updatePhoto, so the in-app preview and the remote widget
        // render identical strips.
        val bitmap = createPictureBitmap(context, config, position)
        views.setImageViewBitmap(imageId, bitmap)
    }
}
