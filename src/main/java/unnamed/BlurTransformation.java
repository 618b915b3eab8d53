/*
 * Shrinks a bitmap by the sampling factor onto a pooled ARGB_8888 bitmap, drawn with bitmap
 * filtering, then blurs that smaller copy with FastBlur using the radius. Equality, the hash code
 * and the disk cache key all come from radius and sampling alone, so two instances with the same
 * settings are treated as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    private static final int VERSION = 1;
    /**
     * Used by the shorter constructors; a sampling of 1 keeps the source size, so the default
     * constructor blurs at full resolution with radius 25.
     */
    private static int defaultRadius = 25;
    private static int defaultSampling = 1;
    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(defaultRadius, defaultSampling);
    }

    public BlurTransformation(int radius) {
        this(radius, defaultSampling);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == this.radius && other.sampling == this.sampling;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; radius 25 and sampling
        // 1 give 737513610 + 25000 + 10 = 737538620.
        return 737513610 + this.radius * 1000 + this.sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division rounds down, so a 1000x600 source with sampling 4 gives 250x150; a
        // sampling of 0 throws ArithmeticException here.
        int scaledWidth = width / this.sampling;
        int scaledHeight = height / this.sampling;
        Bitmap scaled = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        // Scaling the canvas by 1/sampling (0.25 for sampling 4) lets the full-size source, drawn
        // at the origin, fill the smaller bitmap exactly.
        float scale = 1.0F / (float) this.sampling;
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG
        paint.setFlags(2);
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);
        return FastBlur.blur(scaled, this.radius, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Appends radius then sampling as decimal text, so radius 25 and sampling 1 add "251"
        // before UTF-8 encoding.
        digest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + this.radius + this.sampling).getBytes(CharsetHolder.UTF_8));
    }
}
