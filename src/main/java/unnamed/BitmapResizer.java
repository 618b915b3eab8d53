package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** Bitmap reshaping for the transformations (Glide's TransformationUtils). */
public final class BitmapResizer {
    private BitmapResizer() {
    }

    /** The bitmap cropped to a circle of the given size, centred. */
    public static Bitmap cropCircle(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int destWidth, int destHeight) {
        return TransformationUtils.circleCrop(pool.getPool(), toTransform, destWidth, destHeight);
    }
}
