/*
 * Draws an external OES texture with shaders read from raw resources. onDraw builds the program
 * through initHandles and looks up one extra uniform. activateTexture binds the texture and points
 * the sampler at its unit, and uploadMatrix sends matrix2 to that uniform after the base matrices.
 */
package unnamed

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

/**
 * OES 纹理渲染器。
 */
class OesTextureRenderer(
    val context: Context,
) : GlRenderer() {
    private var uniformLocation = 0
    /**
     * copyOf gives a separate 16-element array, so editing matrix2 leaves getOriginalMatrix's
     * array untouched.
     */
    var matrix2: FloatArray = getOriginalMatrix().copyOf(16)

    override fun onSizeChanged(width: Int, height: Int) {
    }

    override fun onDraw() {
        initHandles(
            RawResourceReader.readRawResource(context, R.raw.oes_base_vertex),
            RawResourceReader.readRawResource(context, R.raw.oes_base_fragment),
        )
        // The lookup needs the program handle, so it must follow initHandles; before onDraw runs,
        // the location stays 0.
        uniformLocation = GLES20.glGetUniformLocation(
            getProgramHandle(),
            StringDecoder.decrypt(""),
        )
    }

    override fun activateTexture() {
        // The unit index is added to GL_TEXTURE0, so unit 1 selects GL_TEXTURE1, and the same
        // number is given to the sampler.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureUnit())
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId())
        GLES20.glUniform1i(getSamplerHandle(), getTextureUnit())
    }

    override fun uploadMatrix() {
        super.uploadMatrix()
        GLES20.glUniformMatrix4fv(uniformLocation, 1, false, matrix2, 0)
    }
}
