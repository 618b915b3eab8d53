/*
 * Binds the layout_widget_wooden_fish_22_text_once layout: a root FrameLayout plus one required
 * TextView found by R.id.tvWoodenFishText. inflate builds the view tree and calls bind, which
 * looks up the text view and throws if it is absent, so woodenFishText is always set on a returned
 * instance.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/**
 * Use the {@code LayoutWidgetWoodenFish22TextOnceBinding.inflate(...)} factory method
 * to inflate {@link com.dalritro.pipi.wallpaper.R.layout#layout_widget_wooden_fish_22_text_once} layout.
 */
public final class LayoutWidgetWoodenFish22TextOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView woodenFishText;

  private LayoutWidgetWoodenFish22TextOnceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView woodenFishText) {
    this.rootView = rootView;
    this.woodenFishText = woodenFishText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view stays the layout root, which bind searches and
    // casts.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_text_once, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its descendants; the cast throws ClassCastException if
    // the view found is not a TextView.
    TextView woodenFishText = (TextView) rootView.findViewById(R.id.tvWoodenFishText);
    if (woodenFishText == null) {
      // With only one required view, the id is used directly instead of a labeled block.
      // getResourceName gives its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(R.id.tvWoodenFishText);
      throw new NullPointerException(StringDecoder.decrypt("") + missingId);
    }

    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new LayoutWidgetWoodenFish22TextOnceBinding((FrameLayout) rootView, woodenFishText);
  }
}
