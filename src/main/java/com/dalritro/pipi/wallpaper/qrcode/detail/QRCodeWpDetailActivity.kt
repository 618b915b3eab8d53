/*
 * Shows one QR code wallpaper and lets the user pick a picture, crop it square and place it in the
 * QR slot, then save the result or set it as wallpaper, mostly behind a rewarded ad. The bean
 * arrives through the launch intent and is kept in QRCodeWpDetailVM, which also holds the picked
 * media and the container state. A pick goes from PictureSelector to startCrop, then back through
 * onActivityResult to applyCroppedUri, which fills the WallpaperQRContainer. Save and
 * set-wallpaper clicks first check that a QR image is shown, then run their action directly or
 * after the ad. EventBus delivers ChangeResult events between the register in initViews and the
 * unregister in onDestroy.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.ChangeResult
import unnamed.DialogBuilder
import unnamed.ImageCropper
import unnamed.ImageLoaderImpl
import unnamed.Logger
import unnamed.MakeType
import unnamed.PictureSelector
import unnamed.StringDecoder
import unnamed.UriUtils

/**
 * 二维码壁纸详情页
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    /**
     * Holds the launch helper and the click handlers. The handlers take the activity as a
     * parameter because a companion object has no instance of its own, and they reach its private
     * members through it.
     */
    companion object Launcher {

        private val EXTRA_QR_BEAN = StringDecoder.decrypt("")


        /**
         * Passes the bean as a Parcelable extra, which initViews reads back only when there is no
         * saved state.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            context.startActivity(Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(StringDecoder.decrypt(""), bean)
            })
        }


        /**
         * Stops once the upload dialog has been shown instead. When isQrCodeReady is false it
         * calls resetContainerState at once; otherwise it calls it only through the rewarded ad
         * flow.
         */
        private fun onSaveClick(activity: QRCodeWpDetailActivity, view: View) {
            activity.viewModel.trackEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""))
            if (activity.checkShowUploadDialog()) return
            if (!activity.viewModel.isQrCodeReady()) {
                activity.resetContainerState()
                return
            }
            activity.showRewardAdThen(activity::resetContainerState)
        }

        private fun onPickClick(activity: QRCodeWpDetailActivity, view: View) {
            activity.viewModel.trackEvent(
                activity.binding.btnSelectImage.text.toString() + StringDecoder.decrypt(""),
                StringDecoder.decrypt(""))
            activity.openImagePicker()
        }

        /**
         * Follows the same steps as onSaveClick, but with execSetWallpaper as the action.
         */
        private fun onSetWallpaperClick(activity: QRCodeWpDetailActivity, view: View) {
            activity.viewModel.trackEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""))
            if (activity.checkShowUploadDialog()) return
            if (!activity.viewModel.isQrCodeReady()) {
                activity.execSetWallpaper()
                return
            }
            activity.showRewardAdThen(activity::execSetWallpaper)
        }

        private fun onBackClick(activity: QRCodeWpDetailActivity, view: View) {
            activity.onBackPressed()
        }


    }

    override fun onViewsReady() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // A fresh start reads the bean from the intent and binds it. After recreation, the title,
        // container and button label come back from the view model instead, so the intent is not
        // read again.
        if (savedInstanceState == null) {
            viewModel.trackEvent("", StringDecoder.decrypt(""))

            // 接收壁纸数据
            viewModel.setBean(intent.getParcelableExtra<QRCodeWpBean>(EXTRA_QR_BEAN))
            // When getCurrentBean returns null, nothing is bound and the layout keeps its
            // defaults.
            viewModel.getCurrentBean()?.let { bindQrCode(it) }
        } else {
            binding.tvTitle.text = viewModel.getCurrentBean()?.wallpaperName
            viewModel.restoreContainer(binding.qrContainer)
            binding.btnSelectImage.text = StringDecoder.decrypt("")
        }

        // Handles taps on the container's overlay. Replace and QR taps both reopen the picker,
        // re-crop reuses the stored pick only when the view model still has one, and a touch
        // outside toggles the control panel.
        binding.qrContainer.onQRCodeOverlayClickListener = object : WallpaperQRContainer.OnQRCodeOverlayClickListener {

            override fun onReplaceClick() {
                openImagePicker()
            }


            override fun onQrClick() {
                openImagePicker()
            }


            override fun onReCropClick() {
                viewModel.getPickedMedia()?.let(::startCrop)
            }

            override fun onOutsideTouch() {
                binding.controlPanel.isVisible = !binding.controlPanel.isVisible
            }
        }

        binding.btnBack.setOnClickListener {
            onBackClick(this, it)
        }
        binding.btnSelectImage.setOnClickListener {
            onPickClick(this, it)
        }

        binding.btnSetWallpaper.setOnClickListener {
            onSetWallpaperClick(this, it)
        }

        binding.btnSave.setOnClickListener {
            onSaveClick(this, it)
        }

        // Each save result shows a toast and records a page event, for success and failure alike.
        viewModel.getSaveResult().observe(this) {
            if (it.isSuccess()) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                viewModel.trackPageEvent(StringDecoder.decrypt(""), "", StringDecoder.decrypt(""))
            } else {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                viewModel.trackPageEvent(StringDecoder.decrypt(""), "", StringDecoder.decrypt(""))
            }
        }
    }

    /**
     * 绑定二维码壁纸数据到布局
     */
    private fun bindQrCode(bean: QRCodeWpBean) {
        // Positions the QR slot with the layer's x, y, w and h as given, with t converted to
        // Float.
        binding.tvTitle.text = bean.wallpaperName

        // 设置素材id和图层参数
        binding.qrContainer.materialId = bean.id.toString()
        binding.qrContainer.loadWallpaper(bean.previewImage)
        val layerInfo = bean.layerInfo
        binding.qrContainer.setQRPosition(
            layerInfo.x, layerInfo.y,
            layerInfo.w, layerInfo.h, layerInfo.t.toFloat()
        )
    }

    /**
     * 点击保存按钮，且二维码未绑定，打开二维码图片上传弹窗
     */
    private fun checkShowUploadDialog(): Boolean {
        // Returns false only when the container already shows a QR image. Otherwise it returns
        // true, even when there is no current bean and so no dialog, so callers stop either way.
        // The dialog's callback opens the picker.
        if (binding.qrContainer.isQrShown()) return false
        viewModel.getCurrentBean()?.let {
            QRCodeWpUploadDialog.show(this, it) {
                this.openImagePicker()
            }
        }
        return true
    }

    private fun resetContainerState() {
        // Hides the overlay before the view model binds the container.
        binding.qrContainer.hideOverlay(true)
        viewModel.bindContainer(binding.qrContainer)
    }

    /**
     * 执行设置壁纸操作
     */
    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the coroutine is cancelled once the activity is destroyed.
        lifecycleScope.launch {
            val bean = viewModel.getCurrentBean() ?: return@launch
            // The overlay is hidden before saving, and the save block hands the container to
            // saveCache.
            binding.qrContainer.hideOverlay(true)
            val result = viewModel.saveWallpaper(this@QRCodeWpDetailActivity) {
                viewModel.saveCache(binding.qrContainer)
            }
            if (!result.isSuccess()) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@launch
            }
            // Only a successful result reaches the setup dialog, which receives the saved file's
            // path.
            QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, result.savedFilePath)
        }
    }

    /**
     * 打开图片选择
     */
    private fun openImagePicker() {
        viewModel.trackPageEvent(StringDecoder.decrypt(""), "", StringDecoder.decrypt(""))
        // Asks for exactly one image, with no camera and ImageLoaderImpl as the image engine.
        // onResult takes the first item and stores it in the view model so a later re-crop can
        // reuse it, then starts the crop.
        PictureSelector.create(this)
            .chooseMode(MakeType.ofImage())
            .maxSelectNum(1)
            .isCamera(false)
            .isCrop(true)
            .minSelectNum(1)                   //最小选择数量
            .imageEngine(ImageLoaderImpl.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty list returns at once, without tracking.
                    if (result == null || result.isEmpty()) return
                    viewModel.trackPageEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                    val media = result.first()
                    viewModel.setPickedMedia(media)
                    startCrop(media)
                }

                override fun onCancel() {
                    viewModel.trackPageEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                }
            })
    }

    /**
     * 二维码裁剪
     */
    private fun startCrop(media: LocalMedia) {
        viewModel.trackPageEvent(StringDecoder.decrypt(""), "", StringDecoder.decrypt(""))
        val src = Uri.parse(media.path)
        // The current time in the file name gives each crop its own output file in cacheDir.
        val destFile = File(cacheDir, StringDecoder.decrypt("") + System.currentTimeMillis() + StringDecoder.decrypt(""))

        ImageCropper.of(src, Uri.fromFile(destFile))
            .withOptions(ImageCropper.CropOptions().apply {
                // 1f.toInt() is 1, so the label reads "1:1" and the crop is square.
                setAspectRatio(0, AspectRatio("${1f.toInt()}:${1f.toInt()}", 1f, 1f))  // 1:1 二维码比例
                setMaxSize(1, 2, 1)
            })
            .start(this)
    }

    /**
     * 裁剪成功后填充到二维码容器
     */
    private fun applyCroppedUri(uri: Uri) {
        // Clears the stored pick and passes the cropped file's path to the container, falling back
        // to an empty string when UriUtils resolves none. Then it changes the button label.
        viewModel.clearPicked()
        binding.qrContainer.setQrCodePath(UriUtils.getPath(uri) ?: "")
        binding.btnSelectImage.text = StringDecoder.decrypt("")
    }

    /**
     * 广告加载与处理
     */
    private fun showRewardAdThen(action: () -> Unit) {
        // EventHelper carries actionType 15 and, when present, the current bean into
        // WallPaperModuleHelper.showRewardAd.
        val helper = EventHelper().apply { actionType = 15 }
        viewModel.getCurrentBean()?.let {
            helper.bean = it
        }
        WallPaperModuleHelper.showRewardAd(this, helper, object : AdCallback {
            override fun onAdWatched() {
                // Once onAdWatched fires, a loading indicator is shown and a second, motivational
                // ad is built with withForceShow. Its listener dismisses the indicator on click,
                // close or failure.
                AppConfigManager.showLoading(StringDecoder.decrypt(""), 1)

                val adPresenter3 = AdPresenter.Builder(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    AdType.MOTIVATIONAL
                ).withForceShow()
                    .withListener(object : AdListener3() {
                        // done keeps the action to a single run. onAdRewarded sets it and runs the
                        // action, and onAdClosed runs the action only if no reward came first.
                        // onAdFailed on its own never runs the action.
                        private var done = false // 激励回调已执行过预定行为

                        override fun onAdRewarded(adPresenter3: AdPresenter) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    actionType = StringDecoder.decrypt(""), actionName = StringDecoder.decrypt("")
                                )
                            )
                            // 执行预定行为
                            done = true
                            action.invoke()
                        }

                        override fun onAdClicked(adPresenter3: AdPresenter) {
                            AppConfigManager.dismissProgressBar()
                        }

                        override fun onAdClosed(adPresenter3: AdPresenter) {
                            AppConfigManager.dismissProgressBar()
                            // 执行预定行为
                            if (!done) action.invoke()
                        }

                        override fun onAdFailed(adPresenter3: AdPresenter) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    actionType = StringDecoder.decrypt(""), actionName = StringDecoder.decrypt("")
                                )
                            )
                            AppConfigManager.dismissProgressBar()
                        }
                    })
                    .build()
                adPresenter3.show(this@QRCodeWpDetailActivity)
            }
        })
    }

    // ===== 图片选择 / 裁剪 =====
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 69 with RESULT_OK carries the crop output, which is applied only when
        // getOutput returns a URI. Result code 96 reads and prints the cropper's error and shows a
        // toast. A cancel is only tracked.
        if (resultCode == RESULT_OK && requestCode == 69) {
            val out = ImageCropper.getOutput(data!!)
            viewModel.trackPageEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            out?.let { applyCroppedUri(it) }
        } else if (resultCode == 96) {
            ImageCropper.getError(data!!)?.printStackTrace()
            ToastUtils.showShort(StringDecoder.decrypt(""))
        } else if (resultCode == Activity.RESULT_CANCELED) {
            viewModel.trackPageEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        }
    }

    /**
     * Records the back event after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.trackEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initViews, so no events arrive after destruction.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the dialog can be built directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeResult) {
        // Acts only on a successful change. It resets the view model's flag and opens a
        // non-cancelable success dialog with the bean id, or 0 when there is no bean.
        if (event.isChangeSuccessful) {
            viewModel.resetSuccessFlag()
            val bean = viewModel.getCurrentBean()
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setDialog(QRCodeSetSuccessfulDialog(this, (bean?.id ?: 0).toString()))
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        super.onSaveInstanceState(outState)
        // Stores the container state in the view model after super; restoreContainer reads it back
        // in initViews on recreation.
        viewModel.saveContainerState(binding.qrContainer)
    }
}
