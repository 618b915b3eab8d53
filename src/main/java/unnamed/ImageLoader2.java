/*
 * A single shared instance forwards load to ImageLoader's displayImage and implements display
 * itself with Glide. display reports the start, then loads a bitmap with the given or default
 * options into a CustomTarget. That target maps its three outcomes onto the UIL callback methods,
 * always passing a null view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 广告图片的加载：load 显示到 ImageView，display 取得位图交给 ImageLoadCallback（UIL 的回调形式）。
 * 图片由应用的图片加载器（Glide）加载。
 */
public final class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView imageView, ImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void display(final String url, ImageOptions options, final ImageLoadCallback callback) {
        // Posting keeps the Glide call and every callback on the main thread even when display is
        // called elsewhere. As a result, onLoadingStarted fires after display returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onLoadingStarted(url, null);
            ImageOptions opts = options != null ? options : ImageOptions.getDefault();
            // Loading under the application context ties the request to the app rather than to a
            // screen's lifecycle.
            Glide.with(Utils.getApp())
                    .asBitmap()
                    .load(url)
                    .apply(opts.getRequestOptions())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            callback.onLoadingComplete(url, null, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Glide gives no cause here, so every failure is reported as UNKNOWN
                            // with no throwable.
                            callback.onLoadingFailed(url, null, new FailReason(FailReason.FailType.UNKNOWN, null));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            callback.onLoadingCancelled(url, null);
                        }
                    });
        });
    }
}
