/*
 * Adapts a Baidu NativeResponse to AdRenderer. The constructor copies the title and picture URLs
 * into the renderer's fields, and onBindView registers the views with the SDK, which then calls
 * back on exposure and click.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.Collections;

/**
 * 百度自渲染信息流广告（图文）：标题与图片取自 NativeResponse，绑定视图时交给 SDK 统计曝光与点击，
 * 曝光、点击转给广告监听器。
 */
public class ImageAd extends AdRenderer<NativeResponse> {

    public ImageAd(NativeResponse response, AdListener6 listener) {
        super(response, listener);
        // A null response, or a null picture list, leaves the title or image list untouched
        // instead of failing.
        if (response != null) {
            setTitle(response.getTitle());
            if (response.getMultiPicUrls() != null) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }
    }

    @Override
    public void onBindView(ViewGroup container, View clickView) {
        if (adObject == null) {
            return;
        }
        // The single click view falls back to the container itself when none is given; the second
        // view list is passed empty.
        adObject.registerViewForInteraction(container,
                Collections.singletonList(clickView != null ? clickView : container),
                Collections.emptyList(),
                new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        // The listener may be null, so exposure, exposure failure and click each
                        // check it before forwarding. Status changes and union clicks are ignored.
                        if (adListener != null) {
                            adListener.onAdShown();
                        }
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                    }

                    @Override
                    public void onAdClick() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                    }
                });
    }
}
