/*
 * Bitmap transformation that delegates the work to BitmapResizer.cropCircle and returns a
 * circularly cropped bitmap sized to the requested output. Its cache key, equality and hash are
 * all constant, so every instance counts as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Crops an image inside of a circle.
 */
@Deprecated
public class CropCircleTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.CropCircleTransformation.1";

    private static final int VERSION = 1;

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        return BitmapResizer.cropCircle(pool, toTransform, outWidth, outHeight);
    }

    @Override 
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the fixed ID feeds the digest, so instances share cached results; VERSION is not
        // part of the key.
        messageDigest.update(ID.getBytes(CharsetHolder.CHARSET)); 
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
