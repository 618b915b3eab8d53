/*
 * Inflates the subclass's layout once, unattached, and reads it under rootView and its aliases.
 * setNativeDate is the entry point. It stores the ad and fills the title. If no banner renderer
 * was set, it lets loadBanner's hooks create one and has it bind the ad. It attaches the root view
 * to the ad container once, then hands the views to the ad. View getters return null by default,
 * so a subclass overrides only the views its layout has.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自渲染广告视图的基类：按 getLayoutId() 填充布局（rootView），setNativeDate 绑定广告数据
 * （标题、描述、横幅图片交给 BannerRender）并把视图放进广告容器；子类给出各子视图。
 * 子类以 rootView / imageView / container 三个名字读取同一个根视图，
 * 以 setBannerRender / bindRender / renderBanner / setRender / bindBanner / showBanner / applyBannerRender / loadBanner 几个名字设置同一个横幅渲染器。
 */
public abstract class BaseAdView implements TextViewProvider {

    protected final Context context;
    protected final ViewGroup adContainer;
    /**
     * rootView, imageView and container all start as the same inflated layout; reassigning one
     * does not update the others.
     */
    protected ViewGroup rootView;
    protected ViewGroup imageView;
    protected ViewGroup container;
    /**
     * Set through setBannerRender or any alias; if still null at bind time, loadBanner's hooks get
     * a chance to set it.
     */
    protected BannerRender bannerRender;
    protected AdRenderer<?> nativeData;
    /**
     * Stays 0 until setAdIndex is called.
     */
    private int adIndex;
    /**
     * Both default to true; setCloseEnabled also shows or hides the close view, while
     * setSkipEnabled only records its flag.
     */
    private boolean closeEnabled = true;
    private boolean skipEnabled = true;

    public BaseAdView(Context context, ViewGroup adContainer) {
        this.context = context;
        this.adContainer = adContainer;
        // attachToRoot false leaves attaching to setNativeDate. getLayoutId is called from this
        // constructor, so an override must not read subclass fields, which are not yet set here.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), adContainer, false);
        this.imageView = rootView;
        this.container = rootView;
    }

    /**
     * Read only once, in the constructor, so a later change has no effect on the inflated views.
     */
    public abstract int getLayoutId();

    @Override
    public abstract ViewGroup getBannerContainer();

    @Override
    public Context getContext() {
        return context;
    }

    /** 绑定广告数据并放进广告容器 */
    @Override
    public void setNativeDate(AdRenderer<?> adRenderer) {
        // The ad is stored before the null check, so passing null clears the previous ad and
        // leaves the views untouched.
        this.nativeData = adRenderer;
        if (adRenderer == null) {
            return;
        }
        TextView titleView = getTitleView();
        // An empty or null title keeps whatever text the view already shows.
        if (titleView != null && !TextUtils.isEmpty(adRenderer.getTitle())) {
            titleView.setText(adRenderer.getTitle());
        }
        // loadBanner runs only when no renderer was set beforehand; if its hooks set none, the
        // banner step is skipped.
        if (bannerRender == null) {
            loadBanner();
        }
        if (bannerRender != null) {
            bannerRender.bindData(adRenderer);
        }
        // The parent check keeps repeated calls from adding the root view twice, which addView
        // rejects with IllegalStateException.
        if (adContainer != null && rootView.getParent() == null) {
            adContainer.addView(rootView);
        }
        View clickView = getClickView();
        // Without a subclass click view, the root view is passed as both arguments.
        adRenderer.onBindView(rootView, clickView != null ? clickView : rootView);
    }

    /** 创建横幅渲染器：子类覆写这里，或覆写下面同一步骤的其它名字之一 */
    @Override
    public void loadBanner() {
        // Each hook is empty here; a subclass overrides one to set bannerRender, and they always
        // run in this order.
        renderAd();
        showNativeAd();
        loadAd();
        applyCornerStyle();
        setupBanner();
        renderBanner();
        adjustStatusBarHeight();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAdStatus(int status) {
    }

    /**
     * All the alias setters below route here, so overriding this one covers every name.
     */
    public void setBannerRender(BannerRender render) {
        this.bannerRender = render;
    }

    public void bindRender(BannerRender render) {
        setBannerRender(render);
    }

    public void renderBanner(BannerRender render) {
        setBannerRender(render);
    }

    public void bindBanner(BannerRender render) {
        setBannerRender(render);
    }

    public void showBanner(BannerRender render) {
        setBannerRender(render);
    }

    public void setRender(BannerRender render) {
        setBannerRender(render);
    }

    public void applyBannerRender(BannerRender render) {
        setBannerRender(render);
    }

    public void loadBanner(BannerRender render) {
        setBannerRender(render);
    }

    @Override
    public void setVideoMuted(boolean mute) {
    }

    /**
     * Unchecked cast: asking for the wrong ViewGroup subtype fails with ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) adContainer;
    }

    @Override
    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * The flag is kept even without a close view; GONE hides the view and frees its space.
     */
    @Override
    public void setCloseEnabled(boolean enable) {
        this.closeEnabled = enable;
        View closeView = getCloseView();
        if (closeView != null) {
            closeView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSkipEnabled(boolean enable) {
        this.skipEnabled = enable;
    }

    // 子视图：子类在各自布局里给出，没有的返回 null

    @Override
    public View getCloseView() {
        // Delegates to getCloseButton, so a subclass may override either name.
        return getCloseButton();
    }

    public View getCloseButton() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        // Delegates to getDescriptionView, so a subclass may override either name.
        return getDescriptionView();
    }

    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    public TextView getCountdownView() {
        return null;
    }

    /**
     * Falls back to getActionView, which is null unless overridden; setNativeDate then uses the
     * root view.
     */
    public View getClickView() {
        return getActionView();
    }

    public View getActionView() {
        return null;
    }

    public View getActionButton() {
        return null;
    }

    public TextView getActionTextView() {
        return null;
    }

    public ImageView getAdTagView() {
        return null;
    }

    public TextView getSubTitleView() {
        return null;
    }

    public ViewGroup getShakeContainer() {
        return null;
    }

    public void renderAd() {
    }

    public ImageView getTagView() {
        return null;
    }

    public ImageView getMainImage() {
        return null;
    }

    public TextView getDefaultButton() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }

    public ImageView getAdIconView() {
        return null;
    }

    public ImageView getAdIcon() {
        return null;
    }

    public void showNativeAd() {
    }

    /**
     * GONE rather than INVISIBLE, so the container no longer reserves the ad's space.
     */
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ImageView getTagIcon() {
        return null;
    }

    public TextView getInfoView() {
        return null;
    }

    public TextView getDiscountTag() {
        return null;
    }

    public ImageView getCoverView() {
        return null;
    }

    public View getContainerView() {
        return null;
    }

    public TextView getClickButton() {
        return null;
    }

    public TextView getButtonView() {
        return null;
    }

    public TextView getBottomButton() {
        return null;
    }

    public TextView getAdIconName() {
        return null;
    }

    public void setupBanner() {
    }

    public void renderBanner() {
    }

    public void loadAd() {
    }

    public ImageView getTagImageView() {
        return null;
    }

    public ImageView getTagImage() {
        return null;
    }

    public TextView getSubtitleView() {
        return null;
    }

    public ViewGroup getShakeGroup() {
        return null;
    }

    public View getMediaView() {
        return null;
    }

    public ImageView getLittleIconView() {
        return null;
    }

    public TextView getIconNameView() {
        return null;
    }

    public ImageView getIconImageView() {
        return null;
    }

    public TextView getExtraView() {
        return null;
    }

    public TextView getDetailView() {
        return null;
    }

    public TextView getCountdownTextView() {
        return null;
    }

    public ImageView getBannerImageView() {
        return null;
    }

    public ImageView getBannerImage() {
        return null;
    }

    /**
     * Unlike the other getters, returns the inflated root view instead of null.
     */
    public View getAdView() {
        return rootView;
    }

    public TextView getAdTitle() {
        return null;
    }

    public ImageView getAdTag() {
        return null;
    }

    public TextView getAdSubtitle() {
        return null;
    }

    public TextView getActionText() {
        return null;
    }

    public void applyCornerStyle() {
    }

    public void adjustStatusBarHeight() {
    }
}
