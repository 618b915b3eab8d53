/*
 * Glide image transformation that applies a GPUImage sepia filter with a given intensity; the
 * default is 1. equals, hashCode and the disk cache key all depend on intensity. Two instances
 * with the same intensity therefore share cached results, and different intensities are cached
 * separately.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterTransformation extends GpuFilterTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation." + VERSION;

    private float intensity;

    public SepiaFilterTransformation() {
        this(1f);
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof SepiaFilterTransformation
                && ((SepiaFilterTransformation) o).intensity == intensity;
    }

    @Override
    public int hashCode() {
        // Truncates intensity times 10, so 0.51 and 0.59 both add 5. Equal intensities always give
        // equal hashes, which keeps this consistent with equals.
        return 895516065 + (int) (intensity * 10);
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins ID with the intensity's text. For example, intensity 1f appends "1.0" to
        // the ID.
        messageDigest.update((ID + intensity).getBytes(CHARSET));
    }

    public SepiaFilterTransformation(float intensity) {
        // A new filter instance is built for each transformation. The cast to GPUImageSepiaFilter
        // matches the filter passed to super here.
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        ((GPUImageSepiaFilter) getFilter()).setIntensity(this.intensity);
    }
}
