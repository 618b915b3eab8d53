package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.PictureResourceHelper
import unnamed.WidgetHelper

/**
 * The photo pages (carousel, wall) of a [PictureConfig]: the first chosen photo is previewed (else the widget's own
 * picture) in its frame. Each page gives its layouts and what can be edited.
 */
abstract class PictureFirstPhotoEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    protected val config: PictureConfig by lazy {
        entity.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(entity.code)
    }

    override fun getWidgetName(): String = GsonUtils.toJson(config)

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
