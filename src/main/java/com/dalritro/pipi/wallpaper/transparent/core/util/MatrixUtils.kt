package com.dalritro.pipi.wallpaper.transparent.core.util

import android.opengl.Matrix

/** Matrices of the transparent (camera) wallpaper. */
object MatrixUtils {
    /** A new identity matrix. */
    @JvmStatic
    fun getOriginalMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
}
