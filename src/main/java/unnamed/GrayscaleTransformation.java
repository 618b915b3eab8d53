/*
 * Produces a greyscale copy of a bitmap for an image-loading transformation pipeline by drawing
 * the source through a zero-saturation colour matrix onto a pooled bitmap. The fixed ID string
 * identifies the transformation in disk cache keys.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {

  private static final int VERSION = 1;
  private static final String ID =
      "jp.wasabeef.glide.transformations.GrayscaleTransformation." + VERSION;

  @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool2 pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The output keeps the source's own size, ignoring outWidth and outHeight, and falls back to
    // ARGB_8888 when the source reports no config.
    Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(),
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    ColorMatrix saturation = new ColorMatrix();
    saturation.setSaturation(0f);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(saturation));
    canvas.drawBitmap(toTransform, 0, 0, paint);
    return bitmap;
  }

  /**
   * Changing VERSION changes the bytes hashed here, so results cached under an older version are
   * not reused.
   */
  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(CacheKey.CHARSET));
  }

  /**
   * All instances behave identically, so any two compare equal and share the constant hash below.
   */
  @Override public boolean equals(Object o) {
    return o instanceof GrayscaleTransformation;
  }

  @Override public int hashCode() {
    return -1580689316;
  }

  @Override public String toString() {
    return "GrayscaleTransformation()";
  }
}
