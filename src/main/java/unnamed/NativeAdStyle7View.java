/*
 * Maps the parts of native ad style 7 to views in its layout. getLayoutId names that layout, and
 * each getter finds a child of rootView by resource id for the NativeAdView base to use. renderAd
 * installs an ImageBannerRender over the image container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class NativeAdStyle7View
  extends NativeAdView
{
  public NativeAdStyle7View(Context context, ViewGroup group)
  {
    super(context, group);
  }
  
  @Override
  public ViewGroup getBannerContainer()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // Each lookup reads this.rootView, so these getters return views only once the base has set
    // it.
    ViewGroup group = (ViewGroup)this.rootView.findViewById(R.id.fl_ad_img);
    // The elapsed-time threshold is far beyond any real duration, so nothing is printed.
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return group;
  }
  
  @Override
  public void renderAd()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // The container is looked up again on each call, not cached. The render is built around
    // whatever fl_ad_img currently holds.
    setBannerRender(new ImageBannerRender(getBannerContainer()));
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
  }
  
  @Override
  public int getLayoutId()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // The ids used by the getters below are looked up inside the view inflated from this layout.
    int layoutId = R.layout.yg_sdk_native_ad_style_7;
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return layoutId;
  }
  
  @Override
  public View getCloseButton()
  {
    long currentTimeMillis = System.currentTimeMillis();
    View view = this.rootView.findViewById(R.id.close_btn);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return view;
  }
  
  @Override
  public ImageView getTagIcon()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // The casts assume the layout declares these ids with matching widget types. A mismatch throws
    // ClassCastException.
    ImageView imageView = (ImageView)this.rootView.findViewById(R.id.iv_tag);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return imageView;
  }
  
  @Override
  public ImageView getAdIcon()
  {
    long currentTimeMillis = System.currentTimeMillis();
    ImageView imageView = (ImageView)this.rootView.findViewById(R.id.iv_ad_icon);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return imageView;
  }
  
  @Override
  public TextView getAdIconName()
  {
    long currentTimeMillis = System.currentTimeMillis();
    TextView textView = (TextView)this.rootView.findViewById(R.id.tv_ad_icon_name);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return textView;
  }
  
  @Override
  public ImageView getMainImage()
  {
    long currentTimeMillis = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    // This style has no main image view, so callers of getMainImage always receive null.
    return null;
  }
  
  @Override
  @NonNull
  public View getActionButton()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // getActionButton and getActionTextView both find tv_ad_btn, so the clickable button and its
    // label are the same view.
    View view = this.rootView.findViewById(R.id.tv_ad_btn);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return view;
  }
  
  @Override
  @Nullable
  public ViewGroup getShakeContainer()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // Declared @Nullable, so callers must handle a missing shake container.
    ViewGroup group = (ViewGroup)this.rootView.findViewById(R.id.fl_shake_group);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return group;
  }
  
  @Override
  public TextView getTitleView()
  {
    long currentTimeMillis = System.currentTimeMillis();
    TextView textView = (TextView)this.rootView.findViewById(R.id.tv_ad_title);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return textView;
  }
  
  @Override
  public TextView getActionTextView()
  {
    long currentTimeMillis = System.currentTimeMillis();
    TextView textView = (TextView)this.rootView.findViewById(R.id.tv_ad_btn);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003224L) {
      System.out.println(elapsed + "ms)");
    }
    return textView;
  }
}
