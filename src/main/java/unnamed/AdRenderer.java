/*
 * The base for one native ad's data. The SDK object is fixed at construction, while title, view
 * and listener can change later, and a subclass only has to bind the ad into a container.
 * imageUrls has no setter, so filling it means adding to the live list that getImageUrls returns.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条信息流/自渲染广告的数据（广告源 SDK 的广告对象 T）：标题、图片、广告视图与监听器。
 * 关闭与交互监听器替换原监听器，接收点击、曝光、关闭。
 */
public abstract class AdRenderer<T> {

    protected final T adObject;
    protected AdListener6 adListener;
    protected View adView;
    protected String title;
    protected final List<String> imageUrls = new ArrayList<>();

    public AdRenderer(T adObject, AdListener6 listener) {
        this.adObject = adObject;
        this.adListener = listener;
    }

    /** 把广告绑定到容器，clickView 为可点击区域 */
    public abstract void onBindView(ViewGroup container, View clickView);

    public T getAdObject() {
        return adObject;
    }

    public AdListener6 getAdListener() {
        return adListener;
    }

    /**
     * Both setters write the single adListener field, so whichever runs last wins and
     * getAdListener returns it; after either call the constructor's listener is gone.
     */
    public void setCloseListener(AdListener6 listener) {
        this.adListener = listener;
    }

    public void setInteractionListener(AdListener6 listener) {
        this.adListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
