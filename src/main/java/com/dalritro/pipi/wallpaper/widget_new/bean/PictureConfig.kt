/*
 * Holds the settings of picture carousel style widgets: photo groups, a switching interval and a
 * border. createForCode chooses the starting values by widget type code, and defaultConfig
 * forwards to it. Twenty carousel, couple, polaroid, film, TV, holiday and Christmas codes start
 * with one photo group. Picture_Wall_Simple_42 starts with three, and any other code starts with
 * none. Every branch uses the ThreeSecond interval and the default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 图片的配置类
 */
@Keep
class PictureConfig(
    /**
     * 图片轮播的照片
     */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    /**
     * 轮播间隔
     */
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),

    /**
     * 边框配置
     */
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {


    companion object {
        // the other names the widget code calls this factory by
        fun defaultConfig(code: String) = createForCode(code)


        fun createForCode(code: String): PictureConfig {
            // Each check is a string equality against a WidgetType code. A new single-group type
            // must be added to this list, or it falls through to the empty branch.
            return if (code == WidgetType.Picture_Carousel_Normal_22.code
                || code == WidgetType.Picture_Carousel_Normal_42.code
                || code == WidgetType.Picture_Carousel_Normal_44.code
                || code == WidgetType.Picture_Loving_Couple_22.code
                || code == WidgetType.Picture_Loving_Couple_44.code
                || code == WidgetType.Picture_Polaroid_44.code
                || code == WidgetType.Picture_Film_44.code
                || code == WidgetType.Picture_Simple_Tv_44.code
                || code == WidgetType.Picture_National_Day_44.code
                || code == WidgetType.Picture_MidAutumn_Day_44.code
                || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
                || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code
                || code == WidgetType.Picture_Christmas_Tassel_22.code
                || code == WidgetType.Picture_Christmas_Tassel_44.code
                || code == WidgetType.Picture_Christmas_Cute_22.code
                || code == WidgetType.Picture_Christmas_Cute_44.code
                || code == WidgetType.Picture_Christmas_Boy_22.code
                || code == WidgetType.Picture_Christmas_Boy_44.code
                || code == WidgetType.Picture_Christmas_Photos_Frame_22.code
                || code == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {

                // One MultiPhotoListBean with its own defaults, so the photo list has size one.
                val select = arrayListOf(
                    MultiPhotoListBean()
                )

                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(select),
                    pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (code == WidgetType.Picture_Wall_Simple_42.code) {

                // Three independent photo groups, each built with the MultiPhotoListBean defaults.
                val select = arrayListOf(
                    MultiPhotoListBean(),
                    MultiPhotoListBean(),
                    MultiPhotoListBean()
                )

                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(select),
                    pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {

                // An unmatched code, including an empty string, gets an empty photo list, so later
                // code sees zero photo groups for that widget.
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(arrayListOf()),
                    pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
        }
    }

}
