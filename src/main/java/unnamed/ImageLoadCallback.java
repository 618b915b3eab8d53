package unnamed;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载回调（Universal Image Loader 的 ImageLoadingListener）。
 */
public interface ImageLoadCallback extends ImageLoadingListener {
}
