// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup, not served): a BasePopupView shown as a dialog, its
// content placed at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDialogGravity() { return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; }
}
