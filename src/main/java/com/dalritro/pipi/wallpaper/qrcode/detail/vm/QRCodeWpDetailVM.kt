/*
 * Keeps the QR wallpaper detail screen's state across configuration changes and turns the composed
 * view into PNG files. The screen sets the bean and picked media, saves and restores the
 * WallpaperQRContainer's viewState, and watches getSaveResult. bindContainer draws the container
 * on the calling thread, writes to the album on IO and posts the outcome. saveWallpaper writes to
 * the cache directory instead, returns its result directly and raises wallpaperSetSuccess when the
 * write succeeds.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ImageUtils
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdSwitchManager
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 二维码壁纸详情页的数据：当前壁纸、选中的二维码图片、容器状态（旋转屏幕/重建后恢复），
 * 以及把“壁纸 + 二维码”合成的画面保存到相册（[bindContainer]）或缓存文件（[saveWallpaper]，设为壁纸用）。
 */
class QRCodeWpDetailVM : ViewModel() {

    /** 保存/设置的结果；[savedFilePath] 为写出的图片文件 */
    data class SaveResult(val success: Boolean, val savedFilePath: String = "") {
        fun isSuccess(): Boolean = success
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The scope is cancelled in
     * onCleared, so a save still running at that point may post nothing.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var currentBean: QRCodeWpBean? = null
    private var pickedMedia: LocalMedia? = null
    /**
     * This outlives the Activity because the ViewModel does. restoreContainer does nothing until a
     * state has been saved.
     */
    private var containerState: WallpaperQRContainerState? = null
    private val saveResult = MutableLiveData<SaveResult>()

    /** 壁纸已设置成功（设置成功弹窗出现后复位） */
    var wallpaperSetSuccess = false
        private set

    fun setBean(bean: QRCodeWpBean?) {
        currentBean = bean
    }

    fun getCurrentBean(): QRCodeWpBean? = currentBean

    fun setPickedMedia(media: LocalMedia?) {
        pickedMedia = media
    }

    fun getPickedMedia(): LocalMedia? = pickedMedia

    fun clearPicked() {
        pickedMedia = null
    }

    fun getSaveResult(): LiveData<SaveResult> = saveResult

    /** 保存/设置前是否要先过广告解锁（非会员） */
    fun isQrCodeReady(): Boolean = !AdSwitchManager.isAnyVip()

    fun resetSuccessFlag() {
        wallpaperSetSuccess = false
    }

    fun saveContainerState(container: WallpaperQRContainer) {
        containerState = container.viewState
    }

    fun restoreContainer(container: WallpaperQRContainer) {
        containerState?.let { container.setViewState(it) }
    }

    /** 把容器当前画面画成一张图（在主线程调用） */
    fun saveCache(container: WallpaperQRContainer): Bitmap? {
        // A container that has not been laid out has zero size, and createBitmap throws for that,
        // so null is returned instead.
        if (container.width <= 0 || container.height <= 0) return null
        // ARGB_8888 takes 4 bytes a pixel, so 1080 × 2340 needs about 10.1 MB.
        val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(bitmap))
        return bitmap
    }

    /** 合成画面存入相册，结果经 [getSaveResult] 送出 */
    fun bindContainer(container: WallpaperQRContainer) {
        val bitmap = saveCache(container)
        if (bitmap == null) {
            // value is set directly here, so bindContainer must be called on the main thread.
            saveResult.value = SaveResult(false)
            return
        }
        scope.launch {
            val file = withContext(Dispatchers.IO) {
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
            }
            // This runs back on Main after withContext, so value can be set. A null file means the
            // album write failed.
            saveResult.value = SaveResult(file != null, file?.absolutePath ?: "")
        }
    }

    /** 合成画面写入缓存文件，供设置壁纸弹窗使用 */
    suspend fun saveWallpaper(context: Context, render: () -> Bitmap?): SaveResult {
        // render runs in the caller's context, before the switch to IO.
        val bitmap = render() ?: return SaveResult(false)
        // The name is built from the bean id (0 without a bean) and the current milliseconds, so
        // id 12 gives qrcode_wp_12_, then the time, then .png. Later saves therefore get new
        // files.
        val file = File(context.cacheDir, "qrcode_wp_" + (currentBean?.id ?: 0) + "_" + System.currentTimeMillis() + ".png")
        val saved = withContext(Dispatchers.IO) {
            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)
        }
        // Only a successful write raises the flag, and resetSuccessFlag clears it.
        if (saved) wallpaperSetSuccess = true
        return SaveResult(saved, if (saved) file.absolutePath else "")
    }

    /**
     * element_id is the current bean's id, or 0 when no bean is set.
     */
    fun trackEvent(action: String, element: String) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                action, element,
                element_id = (currentBean?.id ?: 0).toString()
            )
        )
    }

    /**
     * This works like trackEvent, except that the caller supplies the second buildParams argument
     * as type.
     */
    fun trackPageEvent(type: String, action: String, element: String) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), type,
                action, element,
                element_id = (currentBean?.id ?: 0).toString()
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
