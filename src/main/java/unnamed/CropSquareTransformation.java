package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Center-crops a bitmap into a square whose side is the larger of the requested width and height.
 */
public class CropSquareTransformation extends cd4 {

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;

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
    public Bitmap 玩畅畅想畅转畅畅想转(@NonNull Context context, @NonNull u60f3u8f6cu7545u60f3u73a9u60f3u73a9 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int widthSize = Math.max(outWidth, outHeight);
        size = widthSize;
        return u7545u7545u7545u7545u7545u8f6cu73a9.转想玩畅想(pool, toTransform, widthSize, widthSize);
    }

    @Override
    public void 转想玩畅想(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + size).getBytes(u60f3u8f6cu73a9u7545u73a9u60f3u60f3u60f3.转想玩畅想));
    }

}
