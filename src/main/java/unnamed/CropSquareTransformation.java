/*
 * Glide-style transformation that records in size the side it crops to, then uses that same field
 * for equals, hashCode and the disk cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops a bitmap into a square whose side is the larger of the requested width and height.
 */
public class CropSquareTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;

    /**
     * Stays zero until transform runs, so two fresh instances are equal and produce the same cache
     * key.
     */
    private int size;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransformation &&
                ((CropSquareTransformation) o).size == size;
    }

    @Override
    public int hashCode() {
        return -789843280 + size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For a 300x200 target the side is 300, and centerCrop scales and crops the source to
        // 300x300.
        int widthSize = Math.max(outWidth, outHeight);
        size = widthSize;
        return TransformationUtils.centerCrop(pool.getPool(), toTransform, widthSize, widthSize);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins ID and size, so each crop side gets its own cache entry.
        messageDigest.update((ID + size).getBytes(CharsetHolder.CHARSET));
    }

}
