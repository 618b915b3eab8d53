/*
 * Blurs a bitmap for Glide by drawing it downscaled by the sampling factor into an ARGB_8888
 * bitmap, then blurring that copy. It uses RenderScriptBlur on API 18 and later, and FastBlur when
 * RenderScript throws or on older APIs. Radius and sampling are fixed at construction and shape
 * the output. They also define equality, the hash and the disk cache key, so two instances with
 * the same pair share cached results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation2 extends BaseTransformation3 {
    private static final String ID = StringDecoder.decrypt("");
    private static String charsetName = StringDecoder.decrypt("");
    /**
     * Resolved once at class initialization, so a decoded name that is not a supported charset
     * makes Charset.forName throw and the class fail to load.
     */
    private static Charset charset = Charset.forName(charsetName);
    private static final byte[] ID_BYTES = StringDecoder.decrypt("").getBytes(charset);
    private static int defaultRadius = 25;
    private static int defaultSampling = 1;
    private Context appContext;
    private BitmapPool2 bitmapPool;
    private int radius;
    private int sampling;

    public BlurTransformation2(Context context) {
        this(context, new BitmapPool2(Glide.get(context).getBitmapPool()), defaultRadius, defaultSampling);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap out;
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 1000x600 source with sampling 4 gives 250x150, and a sampling of 0
        // throws ArithmeticException.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        // Takes the bitmap from the pool given at construction rather than the pool argument; a
        // null result means nothing reusable was found, so a fresh bitmap is allocated.
        Bitmap out2 = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (out2 == null) {
            out2 = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(out2);
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin, fill
        // the smaller bitmap.
        canvas.scale(1.0f / ((float) sampling), 1.0f / ((float) sampling));
        Paint paint = new Paint();
        // Flag value 2 is Paint.FILTER_BITMAP_FLAG, which filters the downscaled draw.
        paint.setFlags(2);
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        if (Build.VERSION.SDK_INT >= 18) {
            try{
                out = RenderScriptBlur.blur(appContext, out2, radius);
            }catch(RSRuntimeException e){
                out = FastBlur.blur(out2, radius, true);
            }
        } else {
            out = FastBlur.blur(out2, radius, true);
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation2 && ((BlurTransformation2) o).radius == radius && ((BlurTransformation2) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only radius and sampling; radius 25 and sampling
        // 1 add 25010 to the ID's hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // ByteBuffer is big-endian by default, so radius 25 and sampling 1 append the bytes 00 00
        // 00 19 00 00 00 01 after the ID bytes.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array());
    }

    public BlurTransformation2(Context context, BitmapPool2 pool) {
        this(context, pool, defaultRadius, defaultSampling);
    }

    public BlurTransformation2(Context context, int radius) {
        this(context, new BitmapPool2(Glide.get(context).getBitmapPool()), radius, defaultSampling);
    }

    public BlurTransformation2(Context context, int radius, int sampling) {
        this(context, new BitmapPool2(Glide.get(context).getBitmapPool()), radius, sampling);
    }

    public BlurTransformation2(Context context, BitmapPool2 pool, int radius) {
        this(context, pool, radius, defaultSampling);
    }

    public BlurTransformation2(Context context, BitmapPool2 pool, int radius, int sampling) {
        // Keeps the application context rather than the caller's, and passes it to
        // RenderScriptBlur in transform.
        this.appContext = context.getApplicationContext();
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }
}
