package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout layout_vip_nature_pay_type (written by hand: the build has no view-binding generator). */
public final class LayoutVipNaturePayTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlWxPay;

  @NonNull
  public final RelativeLayout rlAliPay;

  @NonNull
  public final ImageView imgWxPayCheck;

  @NonNull
  public final ImageView imgAliPayCheck;

  private LayoutVipNaturePayTypeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlWxPay, @NonNull RelativeLayout rlAliPay, @NonNull ImageView imgWxPayCheck, @NonNull ImageView imgAliPayCheck) {
    this.rootView = rootView;
    this.rlWxPay = rlWxPay;
    this.rlAliPay = rlAliPay;
    this.imgWxPayCheck = imgWxPayCheck;
    this.imgAliPayCheck = imgAliPayCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipNaturePayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipNaturePayTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vip_nature_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipNaturePayTypeBinding bind(@NonNull View rootView) {
    View rlWxPayView = rootView.findViewById(R.id.rlWxPay);
    if (rlWxPayView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rlWxPay));
    }
    RelativeLayout rlWxPay = (RelativeLayout) rlWxPayView;
    View rlAliPayView = rootView.findViewById(R.id.rlAliPay);
    if (rlAliPayView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rlAliPay));
    }
    RelativeLayout rlAliPay = (RelativeLayout) rlAliPayView;
    View imgWxPayCheckView = rootView.findViewById(R.id.imgWxPayCheck);
    if (imgWxPayCheckView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgWxPayCheck));
    }
    ImageView imgWxPayCheck = (ImageView) imgWxPayCheckView;
    View imgAliPayCheckView = rootView.findViewById(R.id.imgAliPayCheck);
    if (imgAliPayCheckView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgAliPayCheck));
    }
    ImageView imgAliPayCheck = (ImageView) imgAliPayCheckView;
    return new LayoutVipNaturePayTypeBinding((LinearLayout) rootView, rlWxPay, rlAliPay, imgWxPayCheck, imgAliPayCheck);
  }
}
