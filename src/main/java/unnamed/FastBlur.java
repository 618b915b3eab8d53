/*
 * Delegates to the glide-transformations stack blur, passing the bitmap, radius and reuse flag
 * unchanged. The private constructor prevents instances.
 */
package unnamed;

import android.graphics.Bitmap;

/** Stack blur in Java (glide-transformations' FastBlur). */
public final class FastBlur {
    private FastBlur() {
    }

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return jp.wasabeef.glide.transformations.internal.FastBlur.blur(sentBitmap, radius, canReuseInBitmap);
    }
}
