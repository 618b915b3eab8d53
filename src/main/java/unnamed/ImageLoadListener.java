package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 只需覆写关心的回调的图片加载监听（Universal Image Loader 的 SimpleImageLoadingListener）。
 */
public abstract class ImageLoadListener extends SimpleImageLoadingListener implements ImageLoadCallback {
}
