// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup, not served): a centre popup showing the given layout
// (the caller's loading layout) and, when the layout has a TextView with id tv_title, the title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() { return bindLayoutId; }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        applyTitle();
    }

    private void applyTitle() {
        if (popupImplView == null) return;
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        View v = id == 0 ? null : findViewById(id);
        if (v instanceof TextView && !TextUtils.isEmpty(title)) ((TextView) v).setText(title);
    }
}
