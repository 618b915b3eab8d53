/*
 * Binds a layout whose root is a LinearLayout, with a back button, a PageRefreshLayout and a
 * RecyclerView. inflate inflates the layout and can attach it, then bind looks up the three views
 * by ID. If one is missing, bind throws a NullPointerException with its resource name; otherwise
 * it builds the binding through the private constructor.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout activity_qrcode_wp_list (written by hand: the build has no view-binding generator). */
public final class ActivityQrcodeWpListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view, so a root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent only supplies layout params; the root is attached below only when
    // asked, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qrcode_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
    // The views are checked one by one; the first missing ID ends binding, so the views after it
    // are not looked up.
    ImageView backButton = rootView.findViewById(R.id.backButton);
    if (backButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.backButton));
    }
    PageRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
    if (refreshLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.refreshLayout));
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
    }
    return new ActivityQrcodeWpListBinding((LinearLayout) rootView, backButton, refreshLayout, recyclerView);
  }
}
