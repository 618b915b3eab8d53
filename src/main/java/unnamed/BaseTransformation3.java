package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** A {@link BitmapTransformation} that needs no context: subclasses turn the bitmap with the pool alone. */
public abstract class BaseTransformation3 extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        return transform(pool, toTransform, outWidth, outHeight);
    }

    public abstract Bitmap transform(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);
}
