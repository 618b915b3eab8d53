/*
 * Holds typed references to the views of the VIP purchase page's layout, so a screen can reach
 * them without looking them up again. A caller either inflates the layout through one of the two
 * inflate methods or hands an already inflated tree to bind. Both paths end in bind, which finds
 * each view by id, casts it to its expected type and passes them all to the private constructor.
 * The pay-type section is not a single view but a nested binding, built by handing that subtree to
 * LayoutVipNaturePayTypeBinding.bind. Once built, the fields never change.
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

/** View binding of layout activity_vip_nature (written by hand: the build has no view-binding generator). */
public final class ActivityVipNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView goodsExtDocView;

  @NonNull
  public final LayoutVipNaturePayTypeBinding payTypeLayout;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView buyButton;

  /**
   * Only bind calls this, and only after every view has been found, so each field is non-null from
   * the start.
   */
  private ActivityVipNatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView avatarImage, @NonNull TextView nicknameText, @NonNull RecyclerView recyclerView, @NonNull TextView goodsExtDocView, @NonNull LayoutVipNaturePayTypeBinding payTypeLayout, @NonNull TextView agreementText, @NonNull TextView buyButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.recyclerView = recyclerView;
    this.goodsExtDocView = goodsExtDocView;
    this.payTypeLayout = payTypeLayout;
    this.agreementText = agreementText;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent therefore only supplies layout
    // params for the root, and attaching is done by the next step instead.
    View root = inflater.inflate(R.layout.activity_vip_nature, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNatureBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn. The first id not found stops the whole bind with a
    // NullPointerException naming that id's resource name, so a partly built binding never
    // escapes. The casts expect each id to be on a view of the matching type; otherwise a
    // ClassCastException is thrown.
    View closeButtonView = rootView.findViewById(R.id.closeButton);
    if (closeButtonView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
    }
    ImageView closeButton = (ImageView) closeButtonView;
    View avatarImageView = rootView.findViewById(R.id.avatarImage);
    if (avatarImageView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.avatarImage));
    }
    ImageView avatarImage = (ImageView) avatarImageView;
    View nicknameTextView = rootView.findViewById(R.id.nicknameText);
    if (nicknameTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nicknameText));
    }
    TextView nicknameText = (TextView) nicknameTextView;
    View recyclerViewView = rootView.findViewById(R.id.recyclerView);
    if (recyclerViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
    }
    RecyclerView recyclerView = (RecyclerView) recyclerViewView;
    View goodsExtDocViewView = rootView.findViewById(R.id.goodsExtDocView);
    if (goodsExtDocViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.goodsExtDocView));
    }
    TextView goodsExtDocView = (TextView) goodsExtDocViewView;
    View payTypeLayoutView = rootView.findViewById(R.id.payTypeLayout);
    if (payTypeLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.payTypeLayout));
    }
    // The pay-type block is bound as its own binding over the found subtree. Its inner views are
    // checked by that class's bind, and a view not found there fails the same way.
    LayoutVipNaturePayTypeBinding payTypeLayout = LayoutVipNaturePayTypeBinding.bind(payTypeLayoutView);
    View agreementTextView = rootView.findViewById(R.id.agreementText);
    if (agreementTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.agreementText));
    }
    TextView agreementText = (TextView) agreementTextView;
    View buyButtonView = rootView.findViewById(R.id.buyButton);
    if (buyButtonView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buyButton));
    }
    TextView buyButton = (TextView) buyButtonView;
    // rootView is cast to LinearLayout, so the layout's outermost element must be one.
    return new ActivityVipNatureBinding((LinearLayout) rootView, closeButton, avatarImage, nicknameText, recyclerView, goodsExtDocView, payTypeLayout, agreementText, buyButton);
  }
}
