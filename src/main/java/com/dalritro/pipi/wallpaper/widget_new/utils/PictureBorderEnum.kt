package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The frames the photo widgets offer, with the frame picture for each widget size. */
enum class PictureBorderEnum(val borderName: String, val smallResId: Int, val mediumResId: Int, val largeResId: Int) {
    Simple("Simple", R.mipmap.img_picture_border_simple_22, R.mipmap.img_picture_border_simple_42, R.mipmap.img_picture_border_simple_44),
}
