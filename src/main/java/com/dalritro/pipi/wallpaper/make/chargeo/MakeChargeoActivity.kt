/*
 * Lets the user turn a picked picture into the charging animation screen. MakeBaseActivity
 * supplies the picked media through getWallpaperParameters. setupViews decodes its path into the
 * preview image. startSaving wraps the same parameters in a WallPaperBean marked as user-made,
 * hands it to ChargeManager and then shows the set-success screen. The small overrides give the
 * base activity its layout, event names, save target and limits.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.StringDecoder

/*
 * DIY 充电动画：用挑选的图片做充电时显示的画面
 */
class MakeChargeoActivity : MakeBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_chargeo

    override fun getEventCategory(): String = StringDecoder.decrypt("")

    override fun getAnalyticsName(): String = StringDecoder.decrypt("")

    override fun getPageName(): String = StringDecoder.decrypt("")

    override fun getFileName(): String = StringDecoder.decrypt("")

    override fun getSaveDir(): String = StringDecoder.decrypt("")

    override fun getMediaType(): Int = 1

    /**
     * 10485760 is 10 × 1024 × 1024.
     */
    override fun getMaxSize(): Long = 10485760L

    override fun setupViews() {
        super.setupViews()
        // With no picked parameters or no path, the preview keeps whatever the layout shows.
        val path = getWallpaperParameters()?.path ?: return
        // decodeFile returns null for an unreadable or non-image file, and the let then skips
        // setting the bitmap.
        BitmapFactory.decodeFile(path)?.let { findViewById<ImageView>(R.id.ivChargeoPreview).setImageBitmap(it) }
    }

    /** 设为充电动画 */
    override fun startSaving() {
        // Nothing is set when no media was picked.
        val parameters = getWallpaperParameters() ?: return
        val bean = WallPaperBean().apply {
            make = true
            userMakeWallpaper = true
            userMakeWallpaperId = parameters.id
            wallpaperName = parameters.name ?: ""
            // A null name or path becomes an empty string, so the bean gets non-null values.
            localPathBean = LocalPathBean(parameters.path ?: "")
        }
        // The wallpaper is handed to ChargeManager before the success screen is opened with the
        // same bean.
        ChargeManager.setWallpaper(this, bean)
        WallPaperModuleHelper.showSetSuccess(this, SetSuccessScene.CHARGE_ANIM, bean, getPageTag())
    }
}
