package unnamed;

/**
 * 横幅区域的渲染器：把一条广告数据（图片或广告视图）放进横幅容器。
 * 入口 bindData；子类覆写 bindData、bindItem 或 onLoaded 之一。
 */
public abstract class BannerRender {

    public void bindData(AdRenderer<?> renderer) {
        bindItem(renderer);
    }

    public void bindItem(AdRenderer<?> renderer) {
        onLoaded(renderer);
    }

    public void onLoaded(AdRenderer<?> renderer) {
    }
}
