/*
 * Renders a banner item into a supplied container, either by loading the item's first image URL
 * into a new, optionally rounded ImageView or by attaching the item's own ready-made ad view. For
 * images, the bitmap is applied on the container's UI thread, and the container height is derived
 * from the container width and the image ratio; if the width is still zero, this is deferred once
 * to a layout listener. For ad views, a global layout listener resizes the container or the inner
 * media view according to the video mode. A failed image load is retried once through a counter,
 * and the anonymous listeners reach private state through the static helpers startLoad and
 * getLayoutPassCounter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageBannerRender extends BannerRender {
    public static final String TAG = StringDecoder.decrypt("");
    public ViewGroup container;
    private boolean autoCircle;
    private boolean customCorners;
    private int cornerTopLeft;
    private int cornerBottomLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    /**
     * Non-positive values, including the -1 set by the shorter constructors, turn uniform rounding
     * off, because createImageView only rounds when the radius is above zero.
     */
    private int cornerRadius;
    private String imageUrl;
    @ImageStyle
    private int imageStyle = DEFAULT_STYLE;
    @VideoMode
    private int videoMode = 0;
    /**
     * Set by the first zero-width deferral, so later zero-width calls never register a second
     * listener.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Shared by every deferred layout pass of this instance; only the pass whose getAndIncrement
     * sees zero reapplies the bitmap, so the deferral reruns applyBitmap at most once per render.
     */
    private final AtomicInteger layoutPassCounter = new AtomicInteger(0);
    /**
     * Counts only loads started through loadWithListener; the first load in bindItem bypasses it,
     * so it reaches one on the first retry.
     */
    private int loadCount;

    public ImageBannerRender(ViewGroup container) {
        this(container, false);
    }

    public ImageBannerRender(ViewGroup container, boolean autoCircle) {
        this(container, autoCircle, -1);
    }

    public ImageBannerRender(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public ImageBannerRender(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        this.loadCount = 0;
    }

    /**
     * Arguments arrive as top-left, top-right, bottom-right, bottom-left, while createImageView
     * hands the fields to setCusCorner as top-left, bottom-left, top-right, bottom-right.
     */
    public ImageBannerRender(ViewGroup container, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.container = container;
        this.autoCircle = false;
        this.customCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = topLeft;
        this.cornerBottomLeft = bottomLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomRight = bottomRight;
        this.loadCount = 0;
    }

    public void setImageStyle(@ImageStyle int style) {
        this.imageStyle = style;
    }

    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Shape options follow a fixed priority: autoCircle beats a positive cornerRadius, which beats
     * the per-corner values, and a plain ImageView is used only when none apply; CENTER_CROP may
     * later be replaced by applyBitmap.
     */
    public ImageView createImageView() {
        ImageView imageView;
        if (autoCircle) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (customCorners) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight);
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindItem(AdRenderer<?> renderer) {
        // Nothing is bound unless both a container and a renderer are present.
        if (container == null || renderer == null) return;
        View adView = renderer.getAdView();
        if (adView == null) {
            List<String> imageUrls = renderer.getImageUrls();
            // A null or empty URL list leaves the container untouched.
            if (imageUrls == null || imageUrls.size() == 0) return;
            ImageView imageView = createImageView();
            // Only the first URL is used; it is stored in the field because loadImage and any
            // retry read imageUrl rather than a parameter.
            this.imageUrl = imageUrls.get(0);
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + imageUrl);
            // The success callback posts applyBitmap to the container's queue instead of calling
            // it directly, so the bitmap is applied on the UI thread.
            loadImage(new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    container.post(() -> applyBitmap(loadedImage, imageView));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure passes this same listener to loadWithListener: the first failure
                    // raises loadCount to one and reloads, the second raises it to two and stops,
                    // so there is a single retry.
                    ImageBannerRender.startLoad(ImageBannerRender.this, this);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Detaching first is needed because addView rejects a view that already has a parent.
            ViewUtils.removeFromParent(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Mode 0 resizes the container from the ad view's ratio and mode 1 resizes the inner
            // media view; any other mode adds the view without resizing.
            if (videoMode == 0) {
                matchContainerHeight(adView);
            } else if (videoMode == 1) {
                adjustAspectRatio(adView);
            }
        }
    }

    // ============== 核心图片处理方法 ==============
    public void applyBitmap(Bitmap bitmap, ImageView imageView) {
        LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int containerWidth = container.getWidth();

        if (containerWidth != 0) { // 容器已有有效宽度
            // 1.7777778 is 16:9, so a 1080-pixel-wide container gives 1080 / 1.7777778 = 607 after
            // truncation.
            int maxHeight = (int) (containerWidth / 1.7777778F); // 根据容器宽度和16:9比例计算最大高度
            int targetHeight;
            double imageAspectRatio = (double) imageWidth / imageHeight; // 图片原始比例

            // Example with style 1 and width 1080: an 800x1000 image has ratio 0.8, takes the 16:9
            // height 607 and keeps CENTER_CROP, while a 1200x600 image has ratio 2, gets 1080 / 2
            // = 540 and is stretched with FIT_XY into that exact box; any style other than 1
            // always takes the second branch.
            if (imageStyle == 1 && imageAspectRatio <= 0.8) { // 样式1且图片比例不大于0.8
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + maxHeight);
                targetHeight = maxHeight; // 使用默认高度
            } else { // 其他情况
                targetHeight = (int) (containerWidth / imageAspectRatio); // 根据原始比例计算高度
                imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 设置缩放类型为填充
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + targetHeight);
            }

            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + imageWidth
                            + StringDecoder.decrypt("") + imageHeight
                            + StringDecoder.decrypt("") + containerWidth
                            + StringDecoder.decrypt("") + targetHeight
            );

            // The height is always written, but a layout is requested only when it differs from
            // the 16:9 height, so in the tall-image style 1 case the new value waits for the next
            // layout pass.
            container.getLayoutParams().height = targetHeight; // 设置容器高度
            if (maxHeight != targetHeight) { // 如果最大高度与目标高度不同
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + maxHeight + StringDecoder.decrypt("") + targetHeight);
                container.requestLayout(); // 请求重新布局
            }
        } else if (!layoutListenerAdded) { // 容器没有有效宽度且未添加监听器
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            layoutListenerAdded = true; // 标记已添加监听器
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() { // 添加布局变化监听器
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                                    + left + StringDecoder.decrypt("") + top
                                    + StringDecoder.decrypt("") + right + StringDecoder.decrypt("") + bottom
                    );
                    // Removing itself first keeps the listener from firing again when the resize
                    // triggers another layout.
                    imageView.removeOnLayoutChangeListener(this); // 移除监听器
                    if (getLayoutPassCounter(ImageBannerRender.this).getAndIncrement() == 0) { // 检查计数器以避免重复调用
                        applyBitmap(bitmap, imageView); // 重新应用图片
                    }
                }
            });
        }
        // Reached on every path, so the bitmap is shown even while sizing is deferred.
        imageView.setImageBitmap(bitmap); // 设置图片
    }


    // ============== 尺寸处理方法 ==============
    public void adjustAspectRatio(View adView) {
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For a MediaViewLayout the inner view is measured and resized rather than the
                // wrapper.
                final View viewToAdjust = adView instanceof MediaViewLayout
                        ? ((MediaViewLayout) adView).getMediaViewLayout()
                        : adView;

                int contentWidth = viewToAdjust.getWidth();
                int contentHeight = viewToAdjust.getHeight();

                // Returning without removing the listener waits for a later pass that has real
                // sizes.
                if (contentWidth == 0 || contentHeight == 0) return;
                double ratio = (double) contentWidth / contentHeight;
                boolean isVideoBackgroundNeeded = false;
                double targetRatio;
                // Example with a 1080-wide container: 1280x720 content keeps ratio 1.78, giving
                // height 607 and width 607 * 1.78 = 1079; 720x1280 content is fitted to 16:9,
                // giving height 607 and width 607 * 0.5625 = 341, and the ad view also gets a
                // background color.
                if (contentHeight < contentWidth) { // 横向内容：保持原始比例
                    targetRatio = ratio;
                } else { // 竖向内容：按16:9计算高度并设置背景
                    targetRatio = 1.7777777910232544;
                    isVideoBackgroundNeeded = true;
                }

                int containerWidth = container.getWidth();//容器的宽度
                int containerHeight = container.getHeight();
                int targetHeight = (int) ((float) containerWidth / targetRatio);

                int targetWidth = (int) ((float) targetHeight * ratio);

                LogUtils.logInfo(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + contentWidth + StringDecoder.decrypt("") + contentHeight
                );
                LogUtils.logInfo(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + containerWidth + StringDecoder.decrypt("") + containerHeight
                );

                // The listener is removed only after a resize is applied; when the computed size
                // already matches the container it stays registered and runs on every later
                // layout.
                if (targetHeight != containerHeight || targetWidth != containerWidth) {
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + containerHeight + StringDecoder.decrypt("") + targetHeight);
                    viewToAdjust.getLayoutParams().height = targetHeight;
                    if (targetWidth != 0)
                        viewToAdjust.getLayoutParams().width = targetWidth;

                    if (isVideoBackgroundNeeded)
                        adView.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));


                    container.requestLayout();

                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    public void matchContainerHeight(View adView) {
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so this sizing runs on the first global layout only, whatever
                // the sizes are at that moment.
                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int contentWidth = adView.getWidth();
                int contentHeight = adView.getHeight();
                double ratio = (double) contentWidth / contentHeight;
                boolean isStyle1 = (imageStyle == 1);
                // Landscape content outside style 1 is forced to 0.5625 (9:16), so a 1080-wide
                // container becomes 1080 / 0.5625 = 1920 tall; portrait content in style 1 is
                // forced to 16:9, giving 607; the other two cases keep the content's own ratio.
                if (contentHeight < contentWidth) {
                    if (!isStyle1) ratio = 0.5625;
                } else {
                    if (isStyle1) ratio = 1.7777777910232544;
                }
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();

                int height = (int) ((float) containerWidth / ratio);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + contentWidth + StringDecoder.decrypt("") + contentHeight);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + containerWidth + StringDecoder.decrypt("") + containerHeight);

                // Only the container's height changes, and only when it differs from the current
                // height.
                if (height != containerHeight) {
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + containerHeight + StringDecoder.decrypt("") + height);
                    container.getLayoutParams().height = height;
                    container.requestLayout();
                }
            }
        });
    }

    // ============== 图片加载方法 ==============
    private void loadWithListener(ImageLoadListener listener) {
        // The counter is never reset, so the limit holds for the whole life of this render.
        loadCount++; // 增加加载计数
        LogUtils.logInfo(TAG, StringDecoder.decrypt("") + loadCount); // 记录当前计数

        if (loadCount > 1) { // 如果加载次数大于1
            LogUtils.logExceptionMessage(TAG, StringDecoder.decrypt("")); // 记录错误日志
            return; // 终止
        }
        LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
        loadImage(listener); // 调用内部加载方法
    }

    private void loadImage(ImageLoadCallback listener) {
        // A null or empty URL starts no load, so the listener is never handed to the loader and
        // neither callback runs.
        if (!TextUtils.isEmpty(imageUrl)) { // 如果图片URL不为空
            ImageLoader2.getInstance().display(imageUrl, ImageOptions.getDefaultOptions(), listener); // 使用图片加载器加载图片
        }
    }

    /**
     * Static bridge that lets the anonymous listener in bindItem reach the private retry method.
     */
    public static void startLoad(ImageBannerRender render, ImageLoadListener listener) {
        render.loadWithListener(listener); // 调用 loadWithListener 方法
    }

    /**
     * Lets the layout listener in applyBitmap reach the shared counter through the outer instance.
     */
    public static AtomicInteger getLayoutPassCounter(ImageBannerRender render) {
        return render.layoutPassCounter; // 获取 layoutPassCounter
    }

    public static int getImageStyle(ImageBannerRender render) {
        return render.imageStyle; // 获取图片样式
    }

    /**
     * Style 1 is the initial imageStyle, so the tall-image 16:9 rule in applyBitmap and the ratio
     * overrides in matchContainerHeight apply unless setImageStyle changes it.
     */
    public static final int DEFAULT_STYLE = 1;

}
