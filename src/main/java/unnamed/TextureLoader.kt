/*
 * Turns a drawable resource or an image file into an OpenGL ES 2.0 texture and returns the
 * texture's name, or 0 on failure. Both functions follow the same steps: reserve a name, decode
 * the bitmap, bind, set filters, upload, build mipmaps, free the bitmap and unbind. They must run
 * on a thread with a current GL context. The caller owns the returned texture and must delete it.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

object TextureLoader {
    private val tag = StringDecoder.decrypt("")

    fun loadTextureFromResource(context: Context, resId: Int): Int {
        val textureHandle = IntArray(1)
        GLES20.glGenTextures(1, textureHandle, 0)
        // 0 is never a valid texture name, so it doubles as the failure result for callers.
        if (textureHandle[0] == 0) {
            if (AppConfig.isDebug()) {
                Tag.logError(StringDecoder.decrypt(""), tag)
            }
            return 0
        }

        val options = BitmapFactory.Options()
        // With inScaled false the resource keeps its stored pixel size instead of being scaled to
        // the screen density.
        options.inScaled = false
        val bitmap = BitmapFactory.decodeResource(context.resources, resId, options)
        if (bitmap == null) {
            if (AppConfig.isDebug()) {
                Tag.logError(StringDecoder.decrypt("") + resId, tag)
            }
            // The reserved name is deleted so that a failed decode does not leak a texture.
            GLES20.glDeleteTextures(1, textureHandle, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
        // The mipmap minification filter needs mipmap levels, which glGenerateMipmap supplies
        // after the upload. In ES 2.0 mipmaps can be generated only for power-of-two images.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR_MIPMAP_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        // texImage2D has already copied the pixels into GL, so the bitmap's memory can be freed
        // right away.
        bitmap.recycle()
        // Unbinding keeps later texture calls from changing this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textureHandle[0]
    }

    fun loadTextureFromFile(imagePath: String): Int {
        val textureHandle = IntArray(1)
        GLES20.glGenTextures(1, textureHandle, 0)
        if (textureHandle[0] == 0) {
            if (AppConfig.isDebug()) {
                Tag.logError(StringDecoder.decrypt(""), tag)
            }
            return 0
        }

        val options = BitmapFactory.Options()
        options.inScaled = false
        val bitmap = BitmapFactory.decodeFile(imagePath, options)
        if (bitmap == null) {
            if (AppConfig.isDebug()) {
                Tag.logError(StringDecoder.decrypt("") + imagePath, tag)
            }
            GLES20.glDeleteTextures(1, textureHandle, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, // 目标类型
            GLES20.GL_TEXTURE_MIN_FILTER, // 参数名称：缩小过滤器
            GLES20.GL_LINEAR_MIPMAP_LINEAR // 参数值：线性插值生成mipmap级别，这是为了平滑图像
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, // 目标类型
            GLES20.GL_TEXTURE_MAG_FILTER, // 参数名称：放大过滤器
            GLES20.GL_LINEAR // 参数值：双线性插值，提高图像放大时的视觉效果
        )
        // 加载位图数据到OpenGL ES纹理中。
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

        bitmap.recycle()

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        return textureHandle[0]
    }
}
