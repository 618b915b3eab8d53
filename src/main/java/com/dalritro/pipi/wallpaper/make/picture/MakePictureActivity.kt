/*
 * Provides the image variant of the make-wallpaper screen to MakeBaseActivity: its layout, media
 * type 1, a size limit and saving through WallPaperModuleHelper.saveImage with the path from the
 * wallpaper parameters. After the base view setup, it builds the preview by loading the bitmap at
 * that path, cropping a square, blurring it and overlaying the original on top.
 */
package com.dalritro.pipi.wallpaper.make.picture

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import kotlinx.android.synthetic.main.activity_make_picture.*
import unnamed.AppPreferences
import unnamed.StringDecoder
import java.io.IOException

class MakePictureActivity : MakeBaseActivity() {
    override fun getEventCategory() = StringDecoder.decrypt("")

    override fun getLayoutId() = R.layout.activity_make_picture

    override fun getMediaType(): Int {
        return 1
    }

    @Throws(IOException::class)
    override fun startSaving() {
        WallPaperModuleHelper.saveImage(this, getWallpaperParameters()?.path)
    }

    override fun getFileName() = StringDecoder.decrypt("")

    override fun getSaveDir() = StringDecoder.decrypt("")

    override fun setupViews() {
        super.setupViews()
        val bitmap = AppPreferences.loadBitmap(getWallpaperParameters()?.path)
        // If the bitmap cannot be loaded, ivDetail is left untouched and no preview is drawn.
        if (bitmap != null) {
            // The square side is the larger dimension: for a 1080×1920 bitmap, size is 1920.
            val size = if (bitmap.width > bitmap.height) {
                bitmap.getWidth()
            } else {
                bitmap.getHeight()
            }
            val squareBitmap = AppPreferences.cropSquare(bitmap, size, size)
            // The blur uses a radius of 20. The original bitmap is then laid over the blurred
            // square.
            val blurredBitmap = AppPreferences.blur(this, squareBitmap, 20)
            val processedBitmap = AppPreferences.overlay(blurredBitmap, bitmap)
            ivDetail.setImageBitmap(processedBitmap)
        }
    }

    override fun getAnalyticsName() = StringDecoder.decrypt("")

    override fun getPageName() = StringDecoder.decrypt("")

    /**
     * 10485760 equals 10 × 1024 × 1024.
     */
    override fun getMaxSize() = 10485760L



}
