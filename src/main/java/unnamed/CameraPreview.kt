/*
 * Opens the back-facing camera through the legacy android.hardware.Camera API, picks picture and
 * preview sizes close to a target aspect ratio and minimum height, and streams preview frames to a
 * SurfaceTexture. openCamera must run first, because it fills camera and the stored sizes;
 * setPreviewTexture and startPreview do nothing while camera is null. releaseCamera stops and
 * frees the device, and openCamera calls it itself when a camera is already held.
 */
package unnamed

import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera

import java.io.IOException
import java.util.Collections

// 相机操作
class CameraPreview {
    private val config = CameraConfig()
    private val sizeComparator = SizeHeightComparator()
    private var chosenPreviewSize: Camera.Size? = null
    private var chosenPictureSize: Camera.Size? = null
    private var camera: Camera? = null
    private var pictureSize: Point? = null

    private var previewSize: Point? = null

    /**
     * These targets apply to every later openCamera call; 1.778 approximates 16:9, since 1920/1080
     * ≈ 1.7778.
     */
    init {
        config.pictureMinHeight = 720
        config.previewMinHeight = 720
        config.aspectRatio = 1.778f;
    }

    /**
     * Sorts list in place with sizeComparator, then returns the first entry whose height reaches
     * minHeight and whose ratio passes matchesAspect. If index reaches list.size, nothing matched,
     * so the first sorted entry is used instead; an empty list throws on list[0].
     */
    private fun choosePictureSize(list: MutableList<Camera.Size>, aspectRatio: Float, minHeight: Int): Camera.Size {
        Collections.sort(list, sizeComparator)
        var index = 0
        for (size in list) {
            if (size.height >= minHeight && matchesAspect(size, aspectRatio)) {
                break
            }
            index++
        }
        return list[if (index != list.size) index else 0]
    }

    /**
     * Width over height must lie within 0.03 of aspectRatio: for 1.778, 1920x1080 gives 1.7778 and
     * passes, while 1280x960 gives 1.3333 and fails.
     */
    private fun matchesAspect(size: Camera.Size, aspectRatio: Float): Boolean {
        val diff = Math.abs((size.width.toFloat() / size.height.toFloat()) - aspectRatio)
        return diff <= 0.03
    }


    /**
     * Same selection as choosePictureSize, applied to the supported preview sizes.
     */
    private fun choosePreviewSize(list: MutableList<Camera.Size>, aspectRatio: Float, minHeight: Int): Camera.Size {
        Collections.sort(list, sizeComparator)
        var index = 0
        for (size in list) {
            if (size.height >= minHeight && matchesAspect(size, aspectRatio)) {
                break
            }
            index++
        }
        return list[if (index != list.size) index else 0]
    }

    //释放相机资源
    fun releaseCamera() {
        if (camera != null) {
            try {
                camera!!.stopPreview()
                camera!!.release()
                camera = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openCamera() {
        if (camera != null) {
            releaseCamera()
        }
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        if (camera != null) {
            val parameters = camera!!.getParameters()
            val pictureChoice = choosePictureSize(
                parameters.getSupportedPictureSizes(),
                config.aspectRatio,
                config.pictureMinHeight
            )
            val previewChoice = choosePreviewSize(
                parameters.getSupportedPreviewSizes(),
                config.aspectRatio,
                config.previewMinHeight
            )
            parameters.setPictureSize(pictureChoice.width, pictureChoice.height)
            parameters.setPreviewSize(previewChoice.width, previewChoice.height)
            camera?.setParameters(parameters)
            // Reads the applied sizes back from parameters and stores them with width and height
            // swapped, so x holds the height and y the width.
            val size = parameters.getPreviewSize()
            val size2 = parameters.getPictureSize()
            pictureSize = Point(size2.height, size2.width)
            previewSize = Point(size.height, size.width);
        }
    }

    fun setPreviewTexture(texture: SurfaceTexture?) {
        if (camera != null) {
            try {
                camera?.setPreviewTexture(texture)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns null until openCamera has succeeded.
     */
    fun getPreviewSize(): Point? {
        return previewSize
    }

    fun startPreview() {
        if (camera != null) {
            camera?.startPreview()
        }
    }
}
