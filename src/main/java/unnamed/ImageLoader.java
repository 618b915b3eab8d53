package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载器接口 (implemented by {@link ImageLoaderImpl}); its static side hands out Glide, the library that loads.
 */
public interface ImageLoader {

    void loadImage(Context ctx, String imgUrl, ImageView imgView);

    void loadImageSized(Context ctx, ImageView imgView, String imgUrl, int width, int height);

    void loadCircleImage(Context ctx, String imgUrl, ImageView imgView);

    void pauseRequests(Context ctx);

    void resumeRequests(Context ctx);

    void loadThumbnail(Context ctx, String url, ImageView imgView);

    /** Shows [url] in [imageView] with the given options (the defaults when null). */
    default void displayImage(String url, ImageView imageView, ImageOptions options) {
        Glide.with(imageView)
                .load(url)
                .apply(options != null ? options.getRequestOptions() : ImageOptions.getDefault().getRequestOptions())
                .into(imageView);
    }

    static ImageLoader getInstance() {
        return ImageLoaderImpl.getInstance();
    }

    static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** Loads [url] into [imageView] as a round image of [size] px. */
    static void load(ImageView imageView, String url, int size) {
        Glide.with(imageView)
                .load(url)
                .override(size, size)
                .circleCrop()
                .into(imageView);
    }
}
