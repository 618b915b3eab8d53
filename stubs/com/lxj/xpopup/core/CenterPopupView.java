// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup, not served): a BasePopupView shown as a dialog, its
// content placed at the center of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDialogGravity() { return Gravity.CENTER; }
}
