package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.PictureResourceHelper
import unnamed.WidgetHelper

/**
 * Detail page of the photo carousel: the chosen photos (the first one is previewed), the time each photo stays and the frame.
 */
class PictureCarouselEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    private val config: PictureConfig by lazy {
        entity.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(entity.code)
    }

    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(config.photos, config.pollingInterval, config.border)

    override fun findPositionByName(name: String): Int = when (repository.code) {
        WidgetType.Picture_Carousel_Normal_42.code -> R.layout.view_widget_picture_carousel_42_1
        WidgetType.Picture_Carousel_Normal_44.code -> R.layout.view_widget_picture_carousel_44_1
        else -> R.layout.view_widget_picture_carousel_22_1
    }

    override fun initViews(context: Context) = onConfigChanged()

    override fun onConfigChanged() {
        val photo = config.photos.photos.firstOrNull()?.photos?.firstOrNull()?.fileUrl
        rootView.findViewById<ImageView>(R.id.ivContent)?.let { imageView ->
            if (photo.isNullOrEmpty()) imageView.setImageResource(PictureResourceHelper.getPictureResId(repository.code))
            else WidgetHelper.loadImageInto(photo, imageView)
        }
        rootView.findViewById<ImageView>(R.id.ivBorder)?.let {
            PictureResourceHelper.applyPictureBorder(it, repository, config.border.borderBean.borderName)
        }
    }
}
