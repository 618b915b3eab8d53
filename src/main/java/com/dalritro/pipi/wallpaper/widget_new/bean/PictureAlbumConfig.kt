/*
 * Holds the editable settings of a photo album widget: photo groups, caption text, picture border,
 * text colour, background and an alpha value, each with a constructor default. The companion
 * builds the starting instance for a widget type code, and fromCode and parseConfig simply forward
 * to createForCode. Only the Picture_Vertail_Album_44 and Picture_Scroll_42 codes get tailored
 * photo limits and backgrounds. Any other code gets every constructor default, including black
 * text and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 图片相册的配置
 */

@Keep
class PictureAlbumConfig(
    /**
     * 照片
     */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    /**
     * 文字内容
     */
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),

    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),

    /**
     * 文字颜色
     */
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColorString(StringDecoder.decode("")),

    var alpha: Int = 100
) {

    /**
     * All three factory names return a new instance on each call, so callers can change the var
     * fields without affecting other widgets.
     */
    companion object {
        // the other names the widget code calls this factory by
        fun fromCode(code: String) = createForCode(code)
        fun parseConfig(code: String) = createForCode(code)

        /**
         * 根据小组件类型创建默认的数据
         */
        fun createForCode(code: String): PictureAlbumConfig {

            // Codes are matched by string equality against each WidgetType entry's code, so an
            // empty or unknown code reaches the final else branch.
            return if (code == WidgetType.Picture_Vertail_Album_44.code) {
                // A single photo group capped at four pictures.
                val select = arrayListOf(
                    MultiPhotoListBean(
                        maxNum = 4
                    )
                )

                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(select),
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
            } else if (code == WidgetType.Picture_Scroll_42.code) {

                // Two separate photo groups, each capped at ten pictures, so each group holds its
                // own selection.
                val select = arrayListOf(
                    MultiPhotoListBean(
                        maxNum = 10
                    ),
                    MultiPhotoListBean(
                        maxNum = 10
                    )
                )

                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(select),
                    backgroundColor = BackgroundColorChoose.fromColorString(StringDecoder.decode(""))
                )
            } else {
                // Only here does the photo list come from the no-argument MultiPhotoSelect default
                // rather than an explicit list.
                PictureAlbumConfig()
            }
        }
    }


}
