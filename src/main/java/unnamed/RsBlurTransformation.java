/*
 * Downscales a bitmap by the sampling factor and blurs the smaller copy, using RenderScript and
 * falling back to FastBlur. Equality, the hash code and the disk cache key all depend only on
 * radius and sampling, so instances with equal settings match for caching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.renderscript.RSRuntimeException;

import java.security.MessageDigest;

public class RsBlurTransformation extends BitmapTransformation {

  private static final String ID = "jp.wasabeef.glide.transformations.SupportRSBlurTransformation.1";
  private static final int VERSION = 1;

  private static int DEFAULT_RADIUS = 25;
  private static int DEFAULT_SAMPLING = 1;

  private int radius;
  private int sampling;

  public RsBlurTransformation() {
    this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
  }

  public RsBlurTransformation(int radius) {
    this(radius, DEFAULT_SAMPLING);
  }

  public RsBlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RsBlurTransformation) {
            RsBlurTransformation other = (RsBlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds radius times 1000 and sampling times 10 to a fixed base; for example, radius 25
        // with sampling 1 adds 25010.
        return 1842095596 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "SupportRSBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates: a 101x51 source with sampling 2 gives a 50x25 buffer.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.getBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling draws the whole source into the smaller pooled bitmap, and the
        // filter flag smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // RenderScript is used from API 18 upward; an RSRuntimeException there, or an older API,
        // sends the same bitmap through FastBlur instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RenderScriptBlur.blur(context, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appends radius and sampling as text to ID, so changing either parameter changes the
        // cache key.
        messageDigest.update((ID + radius + sampling).getBytes(CacheKey.CHARSET));
    }

}
