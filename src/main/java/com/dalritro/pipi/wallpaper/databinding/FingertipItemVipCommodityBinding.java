/*
 * Binds one VIP product card: its inner container and the texts for the product's name, amount and
 * extra description. Inflation goes through bind, which resolves each view by id. bind throws a
 * NullPointerException with the resource name of the first id it cannot find, and otherwise hands
 * the views to the private constructor. The card field and the root refer to the same FrameLayout,
 * so work on either one acts on the whole item.
 */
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

/** View binding of layout fingertip_item_vip_commodity (written by hand: the build has no view-binding generator). */
public final class FingertipItemVipCommodityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemCard;

  @NonNull
  public final LinearLayout csl_root;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView extDocText;

  private FingertipItemVipCommodityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemCard, @NonNull LinearLayout csl_root, @NonNull TextView goodsNameText, @NonNull TextView amountText, @NonNull TextView extDocText) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.csl_root = csl_root;
    this.goodsNameText = goodsNameText;
    this.amountText = amountText;
    this.extDocText = extDocText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached, so a parent only supplies layout params. Passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fingertip_item_vip_commodity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingertipItemVipCommodityBinding bind(@NonNull View rootView) {
    // itemCard is not looked up by id: the root view itself is taken as the card, so the layout's
    // outermost element must be a FrameLayout.
    FrameLayout itemCard = (FrameLayout) rootView;
    // Lookups run in field order and stop at the first id not found.
    View csl_rootView = rootView.findViewById(R.id.csl_root);
    if (csl_rootView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.csl_root));
    }
    LinearLayout csl_root = (LinearLayout) csl_rootView;
    View goodsNameTextView = rootView.findViewById(R.id.goodsNameText);
    if (goodsNameTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.goodsNameText));
    }
    TextView goodsNameText = (TextView) goodsNameTextView;
    View amountTextView = rootView.findViewById(R.id.amountText);
    if (amountTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.amountText));
    }
    TextView amountText = (TextView) amountTextView;
    View extDocTextView = rootView.findViewById(R.id.extDocText);
    if (extDocTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.extDocText));
    }
    TextView extDocText = (TextView) extDocTextView;
    // rootView is passed twice, as root and as itemCard, both cast to FrameLayout.
    return new FingertipItemVipCommodityBinding((FrameLayout) rootView, itemCard, csl_root, goodsNameText, amountText, extDocText);
  }
}
