package com.dalritro.pipi.wallpaper.make.util

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * A screen that hands picked media (PictureSelector's LocalMedia) on to an editor screen: onMediaSelected(type,
 * editor class, media); onCancel when nothing was picked. T is the picker's result type.
 */
abstract class OnResultCallbackListener<T> : BaseActivity() {

    abstract fun onMediaSelected(type: Int, target: Class<*>, medias: ArrayList<LocalMedia>)

    open fun onCancel() {}

    /** Builds the list of DIY kinds. */
    open fun bindItems() {}

    override fun initView() {
        super.initView()
        bindItems()
    }
}
