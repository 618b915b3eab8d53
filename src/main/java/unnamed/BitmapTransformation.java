/*
 * Bridges Glide's Transformation<Bitmap> to a simpler bitmap-in, bitmap-out hook. The final
 * transform checks the requested size, resolves SIZE_ORIGINAL to the source bitmap's own size, and
 * calls the subclass with the application context and a BitmapPool2 around Glide's pool. A new
 * result is wrapped in a pooled BitmapResource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide transformation of bitmaps (as in glide-transformations): subclasses turn the bitmap into another, taking
 * new bitmaps from the pool; an unchanged bitmap keeps its resource.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                            int outWidth, int outHeight) {
        // Each side must be positive or SIZE_ORIGINAL; for example, a width of 0 or -5 throws.
        if (!(outWidth > 0 || outWidth == Target.SIZE_ORIGINAL) || !(outHeight > 0 || outHeight == Target.SIZE_ORIGINAL)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // For example, SIZE_ORIGINAL by 200 on a 640x480 bitmap gives 640x200.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), new BitmapPool2(bitmapPool), toTransform,
                targetWidth, targetHeight);
        // Bitmap does not override equals, so only returning the very same object counts as
        // unchanged.
        if (toTransform.equals(transformed)) {
            return resource;
        }
        // The resource returns the new bitmap to the pool when Glide releases it.
        return BitmapResource.obtain(transformed, bitmapPool);
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool,
                                        @NonNull Bitmap toTransform, int outWidth, int outHeight);
}
