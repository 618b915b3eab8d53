/*
 * Binds the layout_widget_wooden_fish2_42_1 layout by resolving five child views under its root
 * FrameLayout into public final fields, alongside the root itself. inflate creates the tree and
 * hands it to bind, and bind also works on an existing root. Lookups run in a fixed order, and the
 * first missing one aborts binding with a NullPointerException naming that id, so no partially
 * filled binding is returned.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/**
 * Use the {@code LayoutWidgetWoodenFish2421Binding.inflate(...)} factory method
 * to inflate {@link com.dalritro.pipi.wallpaper.R.layout#layout_widget_wooden_fish2_42_1} layout.
 */
public final class LayoutWidgetWoodenFish2421Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Alias of rootView: bind casts the root into this field, so both refer to one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView enlargeImage;

  @NonNull
  public final TextView todayClick;

  @NonNull
  public final FrameLayout woodenFishContainer;

  @NonNull
  public final FrameLayout woodenFishTextContainer;

  @NonNull
  public final ImageView woodenFishImage;

  private LayoutWidgetWoodenFish2421Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView enlargeImage,
      @NonNull TextView todayClick, @NonNull FrameLayout woodenFishContainer,
      @NonNull FrameLayout woodenFishTextContainer, @NonNull ImageView woodenFishImage) {
    this.rootView = rootView;
    this.container = container;
    this.enlargeImage = enlargeImage;
    this.todayClick = todayClick;
    this.woodenFishContainer = woodenFishContainer;
    this.woodenFishTextContainer = woodenFishTextContainer;
    this.woodenFishImage = woodenFishImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root. When attachToParent is true, parent
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish2_42_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding bind(@NonNull View rootView) {
    // The first view id that cannot be found is reported in the exception.
    int id;
    // id always holds the id of the lookup in progress, so breaking out of this block leaves the
    // failing id for the code after it.
    missingId: {
      id = R.id.flWoodenFishContainer;
      FrameLayout woodenFishContainer = (FrameLayout) rootView.findViewById(id);
      if (woodenFishContainer == null) {
        break missingId;
      }

      id = R.id.flWoodenFishTextContainer;
      FrameLayout woodenFishTextContainer = (FrameLayout) rootView.findViewById(id);
      if (woodenFishTextContainer == null) {
        break missingId;
      }

      id = R.id.woodenFishImage;
      ImageView woodenFishImage = (ImageView) rootView.findViewById(id);
      if (woodenFishImage == null) {
        break missingId;
      }

      // Example: with every earlier view present but ivEnlarge missing, id is R.id.ivEnlarge at
      // the break, and tvTodayClick is never searched.
      id = R.id.ivEnlarge;
      ImageView enlargeImage = (ImageView) rootView.findViewById(id);
      if (enlargeImage == null) {
        break missingId;
      }

      // Taken from the root, not searched, so no id is recorded for it.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.tvTodayClick;
      TextView todayClick = (TextView) rootView.findViewById(id);
      if (todayClick == null) {
        break missingId;
      }

      // All fields are non-null here; a child of the wrong class would already have thrown
      // ClassCastException at its cast.
      return new LayoutWidgetWoodenFish2421Binding((FrameLayout) rootView, container, enlargeImage,
          todayClick, woodenFishContainer, woodenFishTextContainer, woodenFishImage);
    }
    // Turns the numeric id into its package:type/entry name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("") + missingId);
  }
}
