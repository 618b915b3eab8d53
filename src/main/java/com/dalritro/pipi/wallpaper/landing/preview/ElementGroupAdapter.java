/*
 * Shows element group icons and marks the row at selectedPosition with elementConfirm.
 * setSelectedPosition rebinds every row, so the old mark disappears and the new one appears in one
 * pass.
 */
package com.dalritro.pipi.wallpaper.landing.preview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean;

import java.util.ArrayList;
import java.util.List;

/** The element groups of a landing (parallax) wallpaper; the selected one is marked. */
public class ElementGroupAdapter extends BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder> {

    /**
     * Row 0 counts as selected before any call; the value is never checked against the list size.
     */
    private int selectedPosition = 0;

    public ElementGroupAdapter() {
        super(R.layout.item_landing_element_group_list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is refreshed because the previously marked row is not tracked.
        notifyDataSetChanged();
    }

    public void setData(List<LandingElementGroupBean> list) {
        // A null list is replaced by an empty one, which clears the adapter.
        setList(list == null ? new ArrayList<>() : list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LandingElementGroupBean item) {
        Glide.with(getContext()).load(item.getImgUrl() == null ? "" : item.getImgUrl())
                .into((ImageView) holder.getView(R.id.elementIcon));
        // The mark follows the row's layout position, so each rebind re-evaluates it.
        holder.getView(R.id.elementConfirm)
                .setVisibility(holder.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.GONE);
    }
}
