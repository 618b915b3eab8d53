/*
 * Image transformation that applies the GPUImage Kuwahara filter through GpuFilterTransformation.
 * The radius is fixed at construction and set on the filter. Equality, hash and disk-cache key all
 * depend only on the radius, so transformations with different radii are cached separately.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

public class KuwaharaTransformation extends GpuFilterTransformation {
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation.1";
    private static final int VERSION = 1;

    private int radius;

    public KuwaharaTransformation() {
        // Default radius of 25.
        this(25);
    }

    public KuwaharaTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;
        ((GPUImageKuwaharaFilter) getFilter()).setRadius(this.radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KuwaharaTransformation && ((KuwaharaTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii give equal hashes. For example, radius 25 gives
        // -1859800423 + 250 = -1859800173.
        return -1859800423 + radius * 10;
    }

    @Override
    public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the decimal radius, so radius 25 appends "25".
        messageDigest.update((ID + radius).getBytes(CharsetHolder.CHARSET));
    }
}
