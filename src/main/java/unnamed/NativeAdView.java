/*
 * Native ad container that, after ad data is set, shows the close view and wires it to close the
 * ad. Closing detaches the ad's root view, and also its parent when that parent's class matches
 * one of four names. It then tells the renderer's listener through onAdClosed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 原生广告的展示
 * 有关关闭事件的设置
 */
public abstract class NativeAdView extends BaseAdView {

    /**
     * 初始化一个原生广告View容器
     *
     * @param activity activity
     * @param adView   父容器
     */
    public NativeAdView(Context activity, ViewGroup adView) {
        super(activity, adView);
    }

    private void handleClose(AdRenderer adRenderer, View view) {

        long currentTimeMillis = System.currentTimeMillis();

        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            try {
                // 父容器属于指定类型时，一并移除
                String name = parent.getClass().getName();
                // Errors while detaching are ignored, so onAdClosed is still delivered even when
                // removal fails.
                if (StringDecoder.decrypt("").equals(name)
                        || StringDecoder.decrypt("").equals(name)
                        || StringDecoder.decrypt("").equals(name)
                        || StringDecoder.decrypt("").equals(name)) {
                    ViewUtils.removeFromParent(parent);
                }
            } catch (Exception e) {
            }
        }

        // 将广告View从父容器中移除
        try {
            ViewUtils.removeFromParent(rootView);
        } catch (Exception e) {
        }

        
        AdListener6 adListener = adRenderer.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }

        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1742550003198L) {
            System.out.println(j + "");
        }
    }


    @Override
    public void setNativeDate(AdRenderer<?> adRenderer) {
        long currentTimeMillis = System.currentTimeMillis();

        super.setNativeDate(adRenderer);

        View view = getCloseView();

        // The close view is wired only when both the renderer and the close view exist; otherwise
        // it is left as the base class set it.
        if (adRenderer != null && view != null) {
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(tempView -> handleClose(adRenderer, tempView));
        }

        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1742550003198L) {
            System.out.println(j + "");
        }
    }

}
