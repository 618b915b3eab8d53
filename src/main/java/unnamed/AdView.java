/*
 * Interface that a custom ad layout implements so loaders can reach its child views, bind ad data
 * through setNativeDate, and turn mute, close and skip on or off.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自定义广告视图：容器、标题、图片、图标、关闭按钮等子视图，以及绑定广告数据（setNativeDate）。
 */
public interface AdView {

    ViewGroup getBannerContainer();

    Context getContext();

    /**
     * Takes a renderer of any ad data type, and the implementation decides how that data maps onto
     * its child views.
     */
    void setNativeDate(AdRenderer<?> adData);

    void setVideoMuted(boolean mute);

    <T extends ViewGroup> T getAdContainer();

    int getAdIndex();

    View getCloseView();

    ImageView getIconView();

    ImageView getLogoView();

    TextView getTitleView();

    ImageView getImageView();

    View getRootView();

    void setCloseEnabled(boolean enable);

    TextView getDescView();

    TextView getCtaView();

    void setSkipEnabled(boolean enable);

}
