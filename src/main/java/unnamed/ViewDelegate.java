/*
 * Adds the TextViewProvider callbacks to NativeBannerWrapper by forwarding each of the three to
 * the wrapped provider. That provider is also the view the superclass wraps.
 */
package unnamed;

/**
 * 广点通自渲染视图的包装：把视图放进广点通的 NativeAdContainer（同 {@link NativeBannerWrapper}），
 * 倒计时/可见性回调转给被包装的视图。
 */
public class ViewDelegate extends NativeBannerWrapper implements TextViewProvider {

    /**
     * The same object passed to super, kept with its TextViewProvider type.
     */
    private final TextViewProvider provider;

    public ViewDelegate(TextViewProvider provider) {
        super(provider);
        this.provider = provider;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        provider.onVisibilityChanged(visible);
    }

    @Override
    public void loadBanner() {
        provider.loadBanner();
    }

    @Override
    public void onAdStatus(int status) {
        provider.onAdStatus(status);
    }
}
