/*
 * Loads remote images into ImageViews through Glide, behind one lazily created shared instance, in
 * plain, fixed-size, circular and thumbnail forms. Each load first asks NetworkUtil whether the
 * context is connected. If it is not, the method returns without starting a request, so the view
 * keeps whatever it already shows. Pausing and resuming requests skip that check.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载器接口实现
 * 使用单例模式确保全局唯一实例
 */
public class ImageLoaderImpl implements ImageLoader {

    // 静态内部类实现单例模式
    public static final class SingletonHolder {
        /**
         * Created the first time getInstance or this field is touched, because the JVM initializes
         * the holder class only then and only once, even across threads.
         */
        public static final ImageLoaderImpl instance = new ImageLoaderImpl();

        private SingletonHolder() {
        }
    }

    // 私有构造函数防止外部实例化
    private ImageLoaderImpl() {
    }

    // 获取单例实例的公共方法
    public static ImageLoaderImpl getInstance() {
        return SingletonHolder.instance;
    }

    // 加载普通图片
    @Override
    public void loadImage(Context ctx, String imgUrl, ImageView imgView) {
        if (!NetworkUtil.isConnected(ctx)) {
            return;
        }
        
        Glide.with(ctx)
            .load(imgUrl)
            .into(imgView);
    }

    // 加载图片并指定尺寸
    @Override
    public void loadImageSized(Context ctx, ImageView imgView, String imgUrl, int width, int height) {
        if (!NetworkUtil.isConnected(ctx)) {
            return;
        }
        
        // The view comes before the URL in this method's parameters, unlike the other load
        // methods; override makes Glide decode at exactly width by height.
        Glide.with(ctx)
            .load(imgUrl)
            .override(width, height)
            .into(imgView);
    }

    // 加载圆形裁剪的图片
    @Override
    public void loadCircleImage(Context ctx, String imgUrl, ImageView imgView) {
        if (!NetworkUtil.isConnected(ctx)) {
            return;
        }
        
        // asBitmap decodes to a static bitmap. The 0.5 thumbnail shows a half-size version of the
        // 180x180 request first, and CircleCrop runs before RoundedCorners(8).
        Glide.with(ctx)
            .asBitmap()
            .load(imgUrl)
            .override(180, 180)
            .thumbnail(0.5f)
            .transform(new CircleCrop(), new RoundedCorners(8)) // 应用圆形裁剪和圆角
            .into(imgView);
    }

    // 暂停所有图片请求
    @Override
    public void pauseRequests(Context ctx) {
        Glide.with(ctx).pauseRequests();
    }

    // 恢复图片请求
    @Override
    public void resumeRequests(Context ctx) {
        Glide.with(ctx).resumeRequests();
    }

    @Override
    public void loadThumbnail(Context ctx, String url, ImageView imgView) {
        if (!NetworkUtil.isConnected(ctx)) {
            return;
        }

        // 以固定尺寸加载并圆形裁剪
        Glide.with(ctx)
                .load(url)
                .override(200, 200)
                .circleCrop()
                .into(imgView);
    }
}
