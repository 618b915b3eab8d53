/*
 * Shows a wallpaper bitmap cropped the way CENTER_CROP does and places a rotated QR image, plus an
 * overlay of replace and re-crop buttons, over a rectangle given in the wallpaper bitmap's own
 * pixel coordinates. When Glide delivers the wallpaper, its pixel size is recorded, and
 * refreshLayout recomputes the crop scale and offsets and maps the QR rectangle to screen
 * positions for both the QR view and the overlay. The whole state can be taken out as
 * WallpaperQRContainerState, which onSaveInstanceState writes into a Bundle and applyState reads
 * back, reloading the wallpaper and QR image. Taps on the container are tested against the mapped
 * rectangle and reported through OnQRCodeOverlayClickListener.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.AnalyticsHelper
import unnamed.ImageTransform
import unnamed.Logger
import unnamed.StringDecoder

/**
 * Children are stacked in add order: the full-size wallpaper view, then the QR view, then the
 * overlay, which addOverlayLayout adds last and so draws on top.
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val logTag = StringDecoder.decrypt("")

    private val wallpaperView = createWallpaperView()
    private val qrView = createQrView()

    // 壁纸相关
    private var originalWidth = 0f
    /**
     * These hold the pixel size of the loaded bitmap and stay 0 until a wallpaper arrives or a
     * state is applied.
     */
    private var originalHeight = 0f
    private var wallpaperUrl: String? = null

    // 缩放与偏移
    private var cropScale = 1f
    /**
     * cropScale is screen pixels per bitmap pixel. The offsets are in bitmap pixels and give how
     * much of the image is cut off on the left and top.
     */
    private var cropOffsetX = 0f
    private var cropOffsetY = 0f
    private var qrRotation: Float = 0f

    // 二维码相关
    private var qrRect: RectF? = null

    /**
     * Replaced with a freshly inflated layout on every addOverlayLayout call, and null until the
     * first one.
     */
    private var qrOverlayLayout: ScalableConstraintLayout? = null

    private var qrCodePath: String? = null

    /**
     * Gates the refresh in onSizeChanged and is saved so a restored state knows whether to reload
     * the wallpaper.
     */
    private var wallpaperLoaded = false

    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    var materialId: String = ""
    /**
     * Builds a new state object from the current fields on every read. onSaveInstanceState uses
     * it, and callers can pass it back to setViewState.
     */
    val viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            originalWidth,
            originalHeight,
            cropOffsetX,
            cropOffsetY,
            cropScale,
            qrRect,
            qrRotation,
            wallpaperLoaded,
            qrCodePath,
            wallpaperUrl,
            materialId
        )


    init {
        addView(wallpaperView)
        addView(qrView)
    }

    private fun createWallpaperView() = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    private fun createQrView() = ImageView(context).apply {
        visibility = View.GONE
    }

    /* ---------------- 对外 API ---------------- */

    /** 一次性把所有状态灌进来 */
    fun setViewState(state: WallpaperQRContainerState) {
        applyState(state)
    }

    /**
     * Geometry is restored before addOverlayLayout, because its posted updateOverlayLayout reads
     * qrRect and the crop values. The wallpaper is reloaded only if it was marked loaded; when the
     * bitmap arrives, updateScale recomputes the crop values from the new bitmap and current view
     * size.
     */
    private fun applyState(state: WallpaperQRContainerState) {
        originalWidth = state.originalWallpaperWidth
        originalHeight = state.originalWallpaperHeight
        cropOffsetX = state.cropOffsetX
        cropOffsetY = state.cropOffsetY
        cropScale = state.cropScale
        qrRect = state.qrRect
        qrRotation = state.qrRotation
        addOverlayLayout()
        wallpaperLoaded = state.isWallpaperLoaded
        qrCodePath = state.qrCodePath
        wallpaperUrl = state.wallpaperUrl

        if (wallpaperLoaded && wallpaperUrl != null) {
            loadWallpaper(wallpaperUrl!!)
        }
        if (qrCodePath != null) {
            setQrCodePath(qrCodePath!!)
        }
    }

    /* ---------------- 内部计算 ---------------- */
    private fun refreshLayout() {
        // updateScale must run first, because both later steps map qrRect through the crop values
        // it sets.
        updateScale()
        updateQrLayout()
        updateOverlayLayout()
    }

    private fun updateScale() {
        // Example: a 1080x1920 view (ratio 0.5625) and a 2000x2000 image (ratio 1) take the else
        // branch. Then scale = 1920/2000 = 0.96 and offsetX = (1920 - 1080) / 2 / 0.96 = 437.5
        // bitmap pixels, which crops equally on both sides. A view wider than the image fits the
        // width and crops vertically instead.
        val viewRatio = width.toFloat() / height
        val imgRatio = originalWidth / originalHeight
        if (viewRatio > imgRatio) {
            cropScale = width / originalWidth
            cropOffsetX = 0f
            cropOffsetY = (originalHeight * cropScale - height) / 2f / cropScale
        } else {
            cropScale = height / originalHeight
            cropOffsetX = (originalWidth * cropScale - width) / 2f / cropScale
            cropOffsetY = 0f
        }
    }

    /**
     * Works on a copy so qrRect keeps its bitmap coordinates. It subtracts the offsets in bitmap
     * space and then scales; for example, a left edge of 637.5 with the numbers above becomes
     * (637.5 - 437.5) * 0.96 = 192 screen pixels.
     */
    private fun mapToScreen(rect: RectF): RectF {
        val m = RectF(rect)
        m.offset(-cropOffsetX, -cropOffsetY)
        m.left *= cropScale
        m.top *= cropScale
        m.right *= cropScale
        m.bottom *= cropScale
        return m
    }

    /* ---------------- 二维码展示 ---------------- */
    private fun showQrCode(path: String) {
        qrView.visibility = View.VISIBLE
        setupQrClick()
        loadQrImage(path)
    }

    private fun hideQrCode() {
        qrView.setImageDrawable(null)
        qrView.visibility = View.GONE
    }

    private fun setupQrClick() {
        // Tapping the QR image shows or hides the overlay; the overlay is never shown any other
        // way here.
        qrView.setOnClickListener {
            trackClick(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            qrOverlayLayout?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    private fun trackClick(
        action: String,
        element: String
    ) {
        // 埋点：二维码点击
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                if (qrView.visibility == View.VISIBLE) StringDecoder.decrypt("")
                else StringDecoder.decrypt(""),
                action,
                element,
                materialId = materialId
            )
        )
    }

    /**
     * Does nothing while qrRect is null. Sizes and margins are truncated to whole pixels, and the
     * pivot sits at the centre so rotation turns the image about the rectangle's centre.
     */
    private fun updateQrLayout() {
        qrRect?.let { rect ->
            val m = mapToScreen(rect)
            val qrcodeWidth = m.width()
            val qrcodeX = m.left
            val qrcodeY = m.top
            qrView.layoutParams = LayoutParams(qrcodeWidth.toInt(), m.height().toInt()).apply {
                leftMargin = qrcodeX.toInt()
                topMargin = qrcodeY.toInt()
            }
            qrView.pivotX = qrcodeWidth / 2f
            qrView.pivotY = m.height() / 2f
            qrView.rotation = qrRotation
        }
    }

    private fun updateOverlayLayout() {
        qrRect?.let { rect ->
            val m = mapToScreen(rect)
            val qrcodeWidth = m.width()
            val qrcodeX = m.left
            val qrcodeY = m.top
            qrOverlayLayout?.let {
                // Keeps the overlay's inflated size and only moves it; instead of resizing, it
                // scales by the mapped width over 160, so a width of 240 gives a factor of 1.5.
                it.layoutParams = (it.layoutParams as LayoutParams).apply {
                    leftMargin = qrcodeX.toInt()
                    topMargin = qrcodeY.toInt()
                }
                it.scaleFactor = qrcodeWidth / 160
                Logger.log(
                    logTag,
                    StringDecoder.decrypt("") + qrcodeWidth + StringDecoder.decrypt("") + it.scaleFactor
                )
                it.pivotX = qrcodeWidth / 2f
                it.pivotY = m.height() / 2f
                it.rotation = qrRotation
            }
            Logger.log(logTag, StringDecoder.decrypt(""))
        }
    }

    private fun addOverlayLayout() {
        // Removes the previous overlay first so the container never holds two.
        qrOverlayLayout?.let { removeView(it) }
        val ml = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false) as ScalableConstraintLayout
        qrOverlayLayout = ml
        qrOverlayLayout?.apply {
            // 点击替换二维码按钮回调
            findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                trackAction(StringDecoder.decrypt(""))
                onQRCodeOverlayClickListener?.onReplaceClick()
            }
            // 点击重新裁剪按钮回调
            findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                trackAction(StringDecoder.decrypt(""))
                onQRCodeOverlayClickListener?.onReCropClick()
            }
            this@WallpaperQRContainer.addView(ml)
            Logger.log(logTag, StringDecoder.decrypt(""))
            // Posted so the overlay is positioned after it has been attached, and then hidden
            // until the user taps the QR image.
            this@WallpaperQRContainer.post {
                updateOverlayLayout()
                visibility = View.GONE
                Logger.log(
                    logTag,
                    StringDecoder.decrypt("") + qrOverlayLayout?.width + StringDecoder.decrypt("") + qrOverlayLayout?.height
                )
            }
        }
    }

    private fun trackAction(action: String) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                action,
                StringDecoder.decrypt(""),
                materialId = materialId
            )
        )
    }

    /**
     * The image is sized to the mapped rectangle, so it is only loaded once qrRect is set.
     */
    private fun loadQrImage(path: String) {
        qrRect?.let { rect ->
            val m = mapToScreen(rect)
            Glide.with(context)
                .load(path)
                .transform(ImageTransform().setSize(m.width().toInt(), m.height().toInt()))
                .into(qrView)
        }
    }

    /* ---------------- 壁纸加载 ---------------- */
    fun loadWallpaper(url: String) {
        wallpaperUrl = url
        // The bitmap is loaded as a CustomTarget so its pixel size can be read. A failure clears
        // the image and the loaded flag but keeps wallpaperUrl.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    setWallpaperBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    clearWallpaper()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun setWallpaperBitmap(bmp: Bitmap) {
        wallpaperView.setImageBitmap(bmp)
        // These dimensions feed updateScale through refreshLayout.
        originalWidth = bmp.width.toFloat()
        originalHeight = bmp.height.toFloat()
        wallpaperLoaded = true
        refreshLayout()
    }

    private fun clearWallpaper() {
        wallpaperView.setImageDrawable(null)
        wallpaperLoaded = false
    }

    /**
     * Values are in bitmap pixels, centred on the given point; for example, centre (1000, 1000)
     * with w = h = 200 gives the rectangle 900..1100 on both axes. Posting defers rebuilding the
     * overlay and laying out the QR view until the view's queue runs.
     */
    fun setQRPosition(centerX: Float, centerY: Float, w: Float, h: Float, rotation: Float) {
        val halfW = w / 2f
        val halfH = h / 2f
        qrRect = RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH)
        qrRotation = rotation
        post {
            addOverlayLayout()
            updateQrLayout()
        }
    }

    fun isQrShown(): Boolean {
        return qrView.visibility == View.VISIBLE
    }

    /**
     * The path is stored even when the file is missing, so it is still saved in the state. The QR
     * image is shown only when the file exists; otherwise it is cleared and hidden.
     */
    fun setQrCodePath(path: String) {
        qrOverlayLayout?.visibility = View.GONE
        qrCodePath = path
        // 如果路径为 null 或者空字符串，返回true
        if (!path.isNullOrEmpty() && File(path).exists()) {
            showQrCode(path)
        } else {
            hideQrCode()
        }
        updateQrLayout()
    }

    fun hideOverlay(hide: Boolean) {
        // Passing false leaves the overlay's visibility unchanged.
        if (hide) {
            qrOverlayLayout?.visibility = View.GONE
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A Bundle here comes from onSaveInstanceState. The custom state is applied first, then
        // the nested super state is handed to FrameLayout.
        if (state is Bundle) {
            val s = state.getParcelable<WallpaperQRContainerState>(StringDecoder.decrypt(""))
            if (s != null) {
                applyState(s)
            }
            super.onRestoreInstanceState(state.getParcelable(StringDecoder.decrypt("")))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val customState = viewState
        val bundle = Bundle().apply {
            putParcelable(StringDecoder.decrypt(""), superState)
            putParcelable(StringDecoder.decrypt(""), customState)
        }
        return bundle
    }

    /* ---------------- View 生命周期 ---------------- */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before any bitmap arrives, the original size is 0, so the refresh waits for a loaded
        // wallpaper.
        if (wallpaperLoaded) refreshLayout()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Consuming DOWN is what lets this view receive the matching UP.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // UP is consumed only when a QR rectangle exists. The hit test uses the mapped,
                // unrotated rectangle; otherwise the event falls through to FrameLayout.
                qrRect?.let {
                    val m = mapToScreen(it)
                    if (m.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onQrClick()
                        trackClick(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                    } else {
                        onQRCodeOverlayClickListener?.onOutsideTouch()
                    }
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * onReplaceClick and onReCropClick come from the overlay buttons, while onQrClick and
     * onOutsideTouch come from onTouchEvent's hit test.
     */
    interface OnQRCodeOverlayClickListener {
        fun onReplaceClick()

        fun onQrClick()

        fun onReCropClick()

        fun onOutsideTouch()
    }
}
