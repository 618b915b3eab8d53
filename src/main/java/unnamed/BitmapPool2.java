package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Glide's bitmap pool as the transformations use it: a bitmap of the given size and config, reused when it can. */
public class BitmapPool2 {
    private final BitmapPool pool;

    public BitmapPool2(@NonNull BitmapPool pool) {
        this.pool = pool;
    }

    @NonNull
    public BitmapPool getPool() {
        return pool;
    }

    @NonNull
    public Bitmap get(int width, int height, @NonNull Bitmap.Config config) {
        return pool.get(width, height, config);
    }

    @NonNull
    public Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config) {
        return get(width, height, config);
    }
}
