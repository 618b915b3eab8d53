/*
 * Glide transformation that applies GPUImage pixelation with a configurable pixel size, 10 by
 * default, and bases equality, hashing and the disk cache key on that size.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationTransformation extends GpuFilterTransformation {

    private static final String ID2 = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
    private static final int VERSION3 = 1;
    private float pixel;

    public PixelationTransformation() {
        this(10f);
}

    public PixelationTransformation(float pixel) {
        super(new GPUImagePixelationFilter());
        this.pixel = pixel;
        ((GPUImagePixelationFilter) getFilter()).setPixel(this.pixel);
}

    @Override public boolean equals(Object o) {
return o instanceof PixelationTransformation && ((PixelationTransformation) o).pixel == pixel;}

    @Override public int hashCode() {
// Example: pixel 10 gives 1525023660 + 100. Pixel 10.05 truncates to the same hash yet compares
// unequal, which hashing allows.
return 1525023660 + (int) (10 * pixel);}

    @Override
    public String toString() {
return "PixelationFilterTransformation(pixel=" + pixel + ")";}

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // The key is ID2 followed by the float's text, so pixel 10 adds "10.0"; a different size
        // gives a different cache entry.
        digest.update((ID2 + pixel).getBytes(CharsetHolder.CHARSET));
}
}
