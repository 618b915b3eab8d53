/*
 * Bitmap transformation that runs a GPUImage filter over each input bitmap. equals, hashCode and
 * updateDiskCacheKey all depend only on the filter's class. As a result, two instances holding the
 * same filter class with different settings are treated as equal and produce the same disk cache
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuFilterTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation.1";
    private static final byte[] idBytes = ID.getBytes(CharsetHolder.UTF_8);
    private static final int VERSION = 1;
    private GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares only the filter classes, so any filter parameters are ignored.
        return o instanceof GpuFilterTransformation && ((GpuFilterTransformation) o).filter.getClass() == filter.getClass();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
     * ClassCastException at the caller's assignment.
     */
    public <T> T getFilter() {
        return (T) filter;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // A fresh GPUImage is created on every call. The bitmap is filtered at its own size,
        // without consulting the pool or the requested width and height.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(this.filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public int hashCode() {
        // Derived from the filter class name, which keeps it consistent with equals.
        return 1751294359 + filter.getClass().getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is built from the fixed ID bytes followed by the filter class name, so changing
        // either one invalidates entries already on disk.
        messageDigest.update(idBytes);
        messageDigest.update(filter.getClass().getName().getBytes(CharsetHolder.UTF_8));
    }
}
