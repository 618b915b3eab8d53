package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

/** Blur with RenderScript (glide-transformations' RSBlur); throws RSRuntimeException where RenderScript fails. */
public final class RenderScriptBlur {
    private RenderScriptBlur() {
    }

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        return jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, bitmap, radius);
    }
}
